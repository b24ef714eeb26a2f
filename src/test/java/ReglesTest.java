/*
 * Checks the geometry rules with no window or database involved. It covers generated segments
 * chaining between ceiling and floor, when the circle touches a segment, and when an item is
 * caught.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import org.junit.jupiter.api.Test;

/**
 * Les règles sur lesquelles reposent les parties : la ligne, le contact du cercle, les items.
 */
class ReglesTest {

    @Test
    void laLigneResteEntrePlafondEtSolEtSesSegmentsSeSuivent() {
        Ligne ligne = new Ligne();
        ligne.generer(50, 1);
        // The second call is expected to replace the first line, leaving 400 segments, not 450.
        ligne.generer(400, 4);
        assertEquals(400, ligne.listeSegments.size());
        // The first segment starts at (800, 200), and each later one starts where the previous one
        // ends.
        double x = 800;
        double y = 200;
        for (Segment s : ligne.listeSegments) {
            assertEquals(x, s.getX());
            assertEquals(y, s.getY());
            x += s.getXLong();
            y += s.getYLong();
            assertTrue(y >= ligne.plafond && y <= ligne.sol, "y = " + y);
        }
    }

    @Test
    void leCercleToucheLaLigneDansSonRayonSeulement() {
        Ligne ligne = new Ligne();
        Cercle cercle = new Cercle();
        ligne.listeSegments.add(new Segment(350, 200, 100, 0));
        assertFalse(ligne.estDansCercle(cercle), "aucun segment courant");

        ligne.actualiserSegCourant();
        // A segment exactly one radius from the centre still touches, and it turns green. At
        // radius + 1 it no longer touches, and it turns red.
        cercle.y = 200 + cercle.getRayon();
        assertTrue(ligne.estDansCercle(cercle));
        assertEquals(Color.GREEN, ligne.getSegCourant().couleur);
        cercle.y = 200 - cercle.getRayon() - 1;
        assertFalse(ligne.estDansCercle(cercle));
        assertEquals(Color.RED, ligne.getSegCourant().couleur);
    }

    @Test
    void unItemEstToucheDansLeRayonPlusSaDemiTailleEtJamaisInactif() {
        Cercle cercle = new Cercle();
        BonusMalus item = new BonusMalus(0, cercle.y, true);
        double bord = cercle.getRayon() + item.taille / 2.0;
        // Puts the item's centre 0.5 inside the contact distance, which is the radius plus half
        // the item's size. One pixel further, it is outside.
        item.x = cercle.x + bord - 0.5 - item.taille / 2.0;
        assertTrue(item.estTouche(cercle));
        item.x += 1;
        assertFalse(item.estTouche(cercle));
        item.x -= 1;
        item.actif = false;
        assertFalse(item.estTouche(cercle));
    }
}
