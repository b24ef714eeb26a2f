/**
 * Holds one level's settings as values that are set once in the constructor and then read by Jeu
 * through the getters.
 */
public class Niveau {
  private int id;
  private String nom;
  private int vitesseLigne;
  private int nbSegments;
  private String image;
  private int multiplicateurScore;
  private String couleurCercle;
    
  public Niveau(int id, String nom, int vitesseLigne, int nbSegments, String image, int multiplicateurScore, String couleurCercle) {
      this.id = id;
      this.nom = nom;
      this.vitesseLigne = vitesseLigne;
      this.nbSegments = nbSegments;
      this.image = image;
      this.multiplicateurScore = multiplicateurScore;
      this.couleurCercle = couleurCercle;
  }

  /**
   * Jeu derives difficulty from the id: gravity is 10 minus 1.5 times the id, with a floor of 2,
   * so id 3 gives 5.5, and Ligne scales peak height from it.
   */
  public int getId() { return id; }
  public String getNom() { return nom; }
  public int getVitesseLigne() { return vitesseLigne; }
  public int getNbSegments() { return nbSegments; }
  public String getImage() { return image; }
  public int getMultiplicateurScore() { return multiplicateurScore; }
  public String getCouleurCercle() { return couleurCercle; }
}
