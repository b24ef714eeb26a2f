import java.awt.Color;
import java.awt.Graphics;

/**
 * Item scrolling from right to left; a bonus is drawn as a green square and a malus as a red
 * triangle, both centred vertically on y.
 */
public class BonusMalus extends ObjetGraphique {
    public boolean estBonus; // true si c'est un bonus, false si c'est un malus
    public boolean actif = true;
    public int taille = 15; // taille du carré ou triangle
    public int vitesse = 5; // vitesse de déplacement des items

    public BonusMalus(double startX, double startY, boolean bonus) {
        this.x = startX;
        this.y = startY;
        this.estBonus = bonus;
    }

    @Override
    void Afficher(Graphics g) {
        if (!actif) return;

        if (estBonus) {
            g.setColor(Color.green);
            // The square spans y - taille/2 to y + taille/2, so y is its vertical centre, matching
            // the centre used in estTouche.
            g.fillRect((int)x, (int)y - taille/2, taille, taille);
        } else {
            g.setColor(Color.red);
            int[] xPoints = {(int)x, (int)x + taille/2, (int)x + taille};
            int[] yPoints = {(int)y + taille/2, (int)y - taille/2, (int)y + taille/2};
            g.fillPolygon(xPoints, yPoints, 3);
        }
    }

    @Override
    void Animer() {
        // les items se déplacent vers la gauche
        x -= vitesse;
    }

    /**
     * Détecte si l'item touche le cercle
     * @param c Le cercle
     * @return true si l'item est touché, false sinon
     */
    public boolean estTouche(Cercle c) {
        // Inactive items are neither drawn nor collide, so clearing actif removes an item without
        // taking it out of any list.
        if (!actif) return false;

        double centreItemX = x + taille/2.0;
        double centreItemY = y;

        // calcul de la distance entre le centre du cercle et le point central de l'item
        double distance = Math.sqrt(Math.pow(centreItemX - c.x, 2) + Math.pow(centreItemY - c.y, 2));

        // collision si la distance est inférieure au rayon du cercle + la demi-taille de l'item
        if (distance < c.getRayon() + taille/2.0) {
            return true;
        }
        return false;
    }
}
