import java.awt.Color;
import java.awt.Graphics;

/**
 * Classe abstraite représentant un objet graphique de base.
 * Cette classe définit les propriétés et méthodes communes à tous les objets graphiques du jeu.
 * Les sous-classes doivent implémenter les méthodes abstraites Afficher() et Animer().
 */
abstract class ObjetGraphique {

    /** Position X de l'objet sur l'axe des abscisses. */
    protected double x;

    /** Position Y de l'objet sur l'axe des ordonnées. */
    protected double y;

    /** Couleur de l'objet graphique, par défaut un bleu-vert foncé. */
    protected Color couleur = new Color( 0.0f, 0.2f, 0.2f);

    /**
     * Constructeur par défaut de l'objet graphique.
     */
    public ObjetGraphique(){

    }

    /**
     * Méthode abstraite pour afficher l'objet à l'aide d'un objet Graphics.
     * @param g L'objet Graphics utilisé pour dessiner.
     */
    abstract void Afficher(Graphics g);

    /**
     * Méthode abstraite pour animer l'objet.
     * Doit être implémentée par les sous-classes.
     */
    abstract void Animer();

    /**
     * Retourne la position X de l'objet.
     * @return position X.
     */
    public double getX(){
        // Coordinates are doubles so movement can build up fractional steps; rounding happens only
        // when subclasses draw.
        return this.x;
    }

    /**
     * Retourne la position Y de l'objet.
     * @return position Y.
     */
    public double getY(){
        return this.y;
    }

    /**
     * Définit la couleur de l'objet à partir d'un objet Color.
     * @param c La couleur à appliquer.
     */
    public void setCouleur(Color c){
        // Any Color is accepted, null included; nothing checks it before subclasses draw with it.
        this.couleur = c;
    }

    /**
     * Définit la couleur de l'objet à partir d'une chaîne hexadécimale (#RRGGBB).
     * @param col Chaîne représentant la couleur.
     */
    public void setCouleur(String col){
        // Color.decode takes forms such as "#0000FF" or "0x0000FF" and throws
        // NumberFormatException on malformed text; the level colors stored in the database use the
        // #RRGGBB form.
        this.couleur = Color.decode(col);
    }

}
