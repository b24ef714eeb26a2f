/*
 * Tests the game rules by reading and setting Jeu's fields directly. partie opens a game for a
 * fresh account, and touche delivers key events straight to the listener. jouer advances the game
 * by calling actionPerformed, and itemSurLeCercle forces one item contact. Score assertions also
 * read back what GestionBDD stored for that account.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Une vraie partie sous l'affichage; le Timer est arrêté et les tics sont joués un à un, pour que
 * chaque test sache où en est la ligne.
 */
class JeuTest {

    private Jeu jeu;
    private int utilisateurId;

    /** Ouvre une partie comme "Lancer le jeu" dans le menu, le Timer arrêté. */
    private void partie() throws Exception {
        String nom = OutilsIHM.nomUnique("joueur");
        GestionBDD.creerUtilisateur(nom, "secret");
        utilisateurId = GestionBDD.verifierConnexion(nom, "secret");
        OutilsIHM.surEDT(() -> {
            jeu = new Jeu(utilisateurId);
            jeu.demarrer();
            // Stopped right after demarrer, so the only ticks are the ones a test calls.
            jeu.horloge.stop();
        });
    }

    @AfterEach
    void fermerFenetres() throws Exception {
        OutilsIHM.surEDT(() -> {
            // The timer is stopped before the windows are disposed, since a running Swing Timer
            // keeps firing actionPerformed.
            jeu.horloge.stop();
            for (Frame f : Frame.getFrames()) {
                f.dispose();
            }
        });
    }

    private void touche(int code) throws Exception {
        // The event's source is the drawing panel, and keyPressed is called directly, so keyboard
        // focus does not matter.
        OutilsIHM.surEDT(() -> jeu.keyPressed(new KeyEvent(jeu.ecran, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED)));
    }

    /**
     * Joue des tics jusqu'à la condition, au plus max, l'item retiré; sur la ligne, le cercle est
     * posé avant chaque tic là où la ligne sera après son pas.
     */
    private void jouer(int max, boolean surLaLigne, BooleanSupplier fin) throws Exception {
        OutilsIHM.surEDT(() -> {
            for (int i = 0; i < max && !fin.getAsBoolean(); i++) {
                // Turning the item off on every tick keeps random bonuses and maluses from
                // touching the circle and changing the score.
                jeu.itemCourant.actif = false;
                if (surLaLigne) {
                    jeu.demiCercleAvant.y = jeu.laLigne.getYSurLigne(400 + jeu.laLigne.vitesseLigne);
                }
                jeu.actionPerformed(null);
            }
        });
    }

    @Test
    void leNiveau1SeChargeLaFlecheFaitMonterEtChaqueSegmentTouchePorteLeMultiplicateur() throws Exception {
        partie();
        assertEquals("Facile", jeu.niveauEnCours.getNom());
        assertEquals(50, jeu.laLigne.listeSegments.size());
        assertEquals(5, jeu.laLigne.vitesseLigne);
        assertEquals(Color.decode("#0000FF"), jeu.demiCercleAvant.couleur);
        assertNotNull(jeu.ecran.fondActuel.getImage());

        double depart = jeu.demiCercleAvant.y;
        touche(KeyEvent.VK_UP);
        jouer(10, false, () -> false);
        // Ten ticks with the up arrow held must lift the circle by more than 20 pixels.
        assertTrue(jeu.demiCercleAvant.y < depart - 20, "le cercle monte");
        OutilsIHM.surEDT(() -> jeu.keyReleased(new KeyEvent(jeu.ecran, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED)));
        assertFalse(jeu.demiCercleAvant.montee);

        jouer(200, true, () -> false);
        assertFalse(jeu.ecran.partiePerdue);
        assertTrue(jeu.segmentsTermines > 3);
        // Level 1's multiplier is 10, so each finished segment adds exactly 10 points; for
        // example, 4 segments give 40.0.
        assertEquals(10.0 * jeu.segmentsTermines, jeu.score);
    }

    @Test
    void perdreEnregistreLeScoreArreteLeJeuEtRejouerOuvreUneNouvellePartie() throws Exception {
        partie();
        // The circle is never repositioned, and the test expects the game to be lost within 3000
        // ticks. The loop stops on the tick the game is lost.
        jouer(3000, false, () -> jeu.ecran.partiePerdue);
        assertTrue(jeu.ecran.partiePerdue);
        assertTrue(jeu.btnRejouer.isVisible());
        List<Integer> scores = GestionBDD.recupererScoresUtilisateur(utilisateurId);
        // Exactly one score row, equal to the score truncated to an int.
        assertEquals(List.of((int) jeu.score), scores);

        // Echap ne relance pas une partie perdue.
        touche(KeyEvent.VK_ESCAPE);
        // Two presses cover both halves of a pause toggle, so the timer must stay stopped whatever
        // state the first press left.
        touche(KeyEvent.VK_ESCAPE);
        assertFalse(jeu.horloge.isRunning());

        JFrame ancienne = jeu.fenetrePrincipale;
        OutilsIHM.cliquer(jeu.ecran, "Rejouer");
        assertFalse(ancienne.isDisplayable());
        boolean nouvellePartie = false;
        for (Frame f : Frame.getFrames()) {
            // The new game is the showing frame whose content pane is a ZoneDessin not marked
            // lost. The disposed frame no longer shows.
            if (f.isShowing() && f instanceof JFrame && ((JFrame) f).getContentPane() instanceof ZoneDessin) {
                nouvellePartie = !((ZoneDessin) ((JFrame) f).getContentPane()).partiePerdue;
            }
        }
        assertTrue(nouvellePartie);
    }

    @Test
    void leDernierSegmentMeneAuNiveauSuivantEtLeNiveau4AuxFelicitations() throws Exception {
        partie();
        // Space turns on cheat mode, so the circle follows the line and level 1 cannot be lost
        // while the ticks run.
        touche(KeyEvent.VK_SPACE);
        // With 49 of level 1's 50 segments marked done, finishing the next one ends the level.
        jeu.segmentsTermines = 49;
        jouer(300, false, () -> jeu.idNiveauActuel == 2);
        OutilsIHM.surEDT(() -> jeu.horloge.stop());
        assertTrue(OutilsIHM.messages.contains("Niveau terminé ! Préparez-vous pour le niveau suivant ;)"));
        assertEquals("Intermédiaire", jeu.niveauEnCours.getNom());
        assertEquals(100, jeu.laLigne.listeSegments.size());
        assertEquals(7, jeu.laLigne.vitesseLigne);
        assertEquals(Color.decode("#808080"), jeu.demiCercleAvant.couleur);
        assertEquals(0, jeu.segmentsTermines);

        // Pre-incrementing the id and calling chargerNiveau jumps straight to levels 3 and 4
        // without playing them.
        OutilsIHM.surEDT(() -> jeu.chargerNiveau(++jeu.idNiveauActuel));
        assertEquals("Difficile", jeu.niveauEnCours.getNom());
        OutilsIHM.surEDT(() -> jeu.chargerNiveau(++jeu.idNiveauActuel));
        assertEquals("Ultime", jeu.niveauEnCours.getNom());
        assertEquals(10, jeu.laLigne.vitesseLigne);

        OutilsIHM.messages.clear();
        // Ultime has 150 segments, so one more finished segment completes the last level.
        jeu.segmentsTermines = 149;
        // After the last level, the game is expected to set niveauEnCours to null instead of
        // loading a fifth level, which does not exist.
        jouer(300, false, () -> jeu.niveauEnCours == null);
        assertNull(jeu.niveauEnCours);
        assertTrue(OutilsIHM.messages.contains("CONGRATULATIONS !!! BRAVO VOUS AVEZ TERMINE LE JEU"));
        assertFalse(jeu.horloge.isRunning());
        assertTrue(jeu.btnRejouer.isVisible());
        assertEquals(List.of((int) jeu.score), GestionBDD.recupererScoresUtilisateur(utilisateurId));

        // Echap ne relance pas une partie terminée.
        touche(KeyEvent.VK_ESCAPE);
        touche(KeyEvent.VK_ESCAPE);
        assertFalse(jeu.horloge.isRunning());
    }

    @Test
    void echapMetEnPauseEtRepart() throws Exception {
        partie();
        OutilsIHM.surEDT(() -> jeu.horloge.start());
        touche(KeyEvent.VK_ESCAPE);
        assertTrue(jeu.labPause.isVisible());
        assertFalse(jeu.horloge.isRunning());
        touche(KeyEvent.VK_ESCAPE);
        assertFalse(jeu.labPause.isVisible());
        assertTrue(jeu.horloge.isRunning());
    }

    @Test
    void leModeDeTricheSuitLaLigneEtNePerdPas() throws Exception {
        partie();
        touche(KeyEvent.VK_SPACE);
        assertTrue(jeu.labTriche.isVisible());
        // With cheat mode on, 500 ticks must finish more than 15 segments without a loss.
        jouer(500, false, () -> false);
        assertFalse(jeu.ecran.partiePerdue);
        assertTrue(jeu.segmentsTermines > 15);
        assertEquals(10.0 * jeu.segmentsTermines, jeu.score);
        touche(KeyEvent.VK_SPACE);
        assertFalse(jeu.labTriche.isVisible());
    }

    /** Pose l'item sur le cercle, là où le prochain tic le placera. */
    private void itemSurLeCercle(boolean bonus) throws Exception {
        OutilsIHM.surEDT(() -> {
            // Half the item's size is removed and one step of its speed is added, so that once the
            // tick moves it, its centre should sit at x 400.
            jeu.itemCourant.x = 400 - jeu.itemCourant.taille / 2.0 + jeu.itemCourant.vitesse;
            jeu.itemCourant.estBonus = bonus;
            jeu.itemCourant.actif = true;
            // The circle is placed 40 pixels above the line at the item's position, and
            // resetVitesse is called before the contact tick.
            jeu.demiCercleAvant.y = jeu.laLigne.getYSurLigne(400 - jeu.itemCourant.taille / 2.0) - 40;
            jeu.demiCercleAvant.resetVitesse();
            jeu.actionPerformed(null);
        });
    }

    @Test
    void leBonusQuintupleLesSegmentsCinqSecondesEtLeMalusRetire2000SansPasserSous0() throws Exception {
        partie();
        itemSurLeCercle(true);
        // The catching tick is expected to leave the bonus countdown at 124.
        assertEquals(124, jeu.chronoBonus);
        jouer(200, true, () -> jeu.segmentsTermines == 1);
        // Worked case: during the bonus, the first segment gives 10 × 5 = 50.
        assertEquals(50.0, jeu.score);
        jouer(200, true, () -> jeu.chronoBonus == 0);
        int segments = jeu.segmentsTermines;
        double score = jeu.score;
        jouer(200, true, () -> jeu.segmentsTermines == segments + 1);
        // Once the countdown reaches 0, a segment is back to the plain 10 points.
        assertEquals(score + 10, jeu.score);

        // Worked case: the first malus takes 2500 − 2000 = 500, and the second stops at 0 instead
        // of going to −1500.
        jeu.score = 2500;
        itemSurLeCercle(false);
        assertEquals(500.0, jeu.score);
        itemSurLeCercle(false);
        assertEquals(0.0, jeu.score);
    }
}
