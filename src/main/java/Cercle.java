import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;

/**
 * Player arc driven by simple gravity: each frame adds gravity to the speed, and holding the climb
 * subtracts the impulse.
 */
public class Cercle extends ObjetGraphique {
  //Attributs
  private double gravite = 10; 
  protected double rayon = 30; //rayon
  protected double depY = 0; //déplacement en y
  protected double debut = 0; //angle debut
  protected double etendue = 360; //étendue de l'arc (degrés)
  protected boolean montee = false; //true si y'a besoin que ça monte
  protected double vitesse = -1; //vitesse actuelle du déplacement
  protected double pas = 0.2; //pas de déplacement
  protected double impulsion = 25; //force d'impulsion (monter)
  protected static final double plafond = 0; //plafond (y=0)
  protected double sol = 600; //y max
  protected boolean modeTriche = false; //true si le mode triche est actif
  
  //Constructeur par defaut
  public Cercle() {
    this.x = 400;
    this.y = 200;
  }

  //Constructeur avec angles de l'arc
  public Cercle(double debutArc, double etendueArc) {
    this.x = 400;
    this.y = 200;
    this.debut = debutArc;
    this.etendue = etendueArc;
  }

  public double getRayon() {
    return this.rayon;
  }

  /**
   * retourne la position y du cercle (méthode override)
   * @return position y
   */
  @Override
  public double getY(){
    return this.y;
  }
  
  /**
   * change la valeur de la gravité
   * @param nouvelleGravite nouvelle valeur de gravité
   */
  public void setGravite(double nouvelleGravite) {
    this.gravite = nouvelleGravite;
  }

  /**
   * Active la montée (fait monter Quarium)
   */
  public void Monter() {
    this.montee = true;
  }
  
  /**
   * Arrête la montée (laisse tomber Quarium)
   */
  public void ArreterMonter() {
    this.montee = false;
  }

  /**
   * Fonction qui dessine quarium
   */
  void Afficher(Graphics g) {
    Graphics2D g2D = (Graphics2D)g;
    g2D.setStroke(new BasicStroke(5));
    g.setColor(this.couleur);
    g2D.draw(
        new Arc2D.Double(this.x - this.rayon / 2, this.y - this.rayon, this.rayon, this.rayon * 2, this.debut, this.etendue, Arc2D.OPEN));
  }

  /**
   * Fonction qui gère le déplacement de quarium
   */
  void Animer() {
    // With gravite 10 and pas 0.2, each frame adds 2 to the speed; while climbing, the impulse of
    // 25 takes away 5, for a net -3.
    vitesse = vitesse + (gravite * pas);
    if (this.montee)
      vitesse = vitesse - (impulsion * pas);
    // The displacement is clamped to [-10, 10] pixels per frame, so the speed can grow while the
    // movement stays capped.
    depY = vitesse * pas;
    if (depY < -10)
      depY = -10;
    if (depY > 10)
      depY = 10;  
    y = y + depY;
    verification_cercle_out();
  }

  /**
   * inverse la vitesse si le cercle dépasse le plafond (y < 0) ou atteint le sol
   */
  public void verification_cercle_out() {
    // Reversing the speed makes it bounce instead of stopping; y itself is not corrected, so it
    // can overshoot the bound for a frame.
    if (this.y < plafond || this.y + rayon >= sol) {
        this.vitesse = -this.vitesse;
    }
  }
  
  /**
   * Réinitialise la vitesse de Quarium
   */
  public void resetVitesse() {
    this.vitesse = 0;
  }
  
  /**
   * Active ou désactive le mode triche
   * @param triche true pour activer, false pour désactiver
   */
  public void setModeTriche(boolean triche) {
    this.modeTriche = triche;
    if (triche) {
      // Clearing the speed when cheat mode turns on keeps any built-up fall from carrying over.
      this.vitesse = 0;
    }
  }
}
