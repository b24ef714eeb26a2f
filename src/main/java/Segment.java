import java.awt.Graphics;

/**
 * Morceau droit de la ligne, de (x, y) à (x + xLong, y + yLong).
 * Ligne le déplace elle-même et règle l'épaisseur du trait.
 */
public class Segment extends ObjetGraphique {

    /** Longueur du segment sur l'axe des abscisses. */
    protected double xLong;

    /** Longueur du segment sur l'axe des ordonnées (négative quand il monte). */
    protected double yLong;

    /**
     * The next segment of a line starts at (x + xLong, y + yLong).
     */
    public Segment(double x, double y, double xLong, double yLong) {
        this.x = x;
        this.y = y;
        this.xLong = xLong;
        this.yLong = yLong;
    }

    public double getXLong() {
        return xLong;
    }

    public double getYLong() {
        return yLong;
    }

    @Override
    void Afficher(Graphics g) {
        g.setColor(this.couleur);
        // Coordinates are truncated to int, so an end at 12.9 is drawn at 12.
        g.drawLine((int) x, (int) y, (int) (x + xLong), (int) (y + yLong));
    }

    @Override
    void Animer() {
        // Ligne.Animer fait défiler tous les segments.
    }
}
