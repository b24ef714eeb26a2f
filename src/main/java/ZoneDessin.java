import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

/**
 * Classe représentant la zone de dessin principale du jeu.
 * Gère l'affichage des objets graphiques et l'animation.
 */
public class ZoneDessin extends JPanel {

    private static final long serialVersionUID = 1L;

    /** Indique si la partie est perdue */
    public boolean partiePerdue = false;

    /** Indique si le jeu est arrêté */
    protected boolean estArrete = false;

    /** Liste des objets graphiques à afficher */
    protected ArrayList<ObjetGraphique> listeObjets = new ArrayList<>();

    /** Image de fond */
    protected Image imageDeFond;

    /** Arrière-plan actuellement affiché */
    protected Background fondActuel;

    /**
    * Constructeur de la zone de dessin.
    * Configure le layout, la taille préférée et l'image de fond initiale.
    * 
    * @param fondInitial L'arrière-plan initial du panel
    */
    public ZoneDessin(Background fondInitial) {
        this.setLayout(new BorderLayout());
        // Only a hint to the layout manager; paintComponent stretches the background to the
        // panel's actual size.
        this.setPreferredSize(new Dimension(800, 600));

        this.fondActuel = fondInitial;
    }

    /**
     * Met à jour le fond du panel avec un nouvel objet Background.
     * 
     * @param nouveauFond Nouvel arrière-plan à appliquer
     */
    public void setBackground(Background nouveauFond) {
        this.fondActuel = nouveauFond;
        this.repaint();
    }
    /**
     * Change l'image de fond à partir d'un chemin relatif dans le classpath.
     * Met à jour fondActuel et redessine le panel.
     * 
     * @param cheminDansSrc chemin relatif vers l'image
     */
    public void changerImageFond(String cheminDansSrc) {
        try {
            // The leading "/" makes the path absolute from the classpath root, so a value like
            // "images/ciel.jpeg" from the niveau table resolves regardless of this class's
            // package.
            URL url = getClass().getResource("/" + cheminDansSrc); 
            if (url != null) {
                // ImageIO.read returns null for an unrecognised format, so the Background may wrap
                // a null image; paintComponent then skips drawing it.
                Image img = ImageIO.read(url);
                this.fondActuel = new Background(img);
                repaint();
            } else {
                System.err.println("URL introuvable pour : " + cheminDansSrc);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Ajoute un objet graphique à la liste à afficher.
     * 
     * @param unObjet objet graphique à ajouter
     */
    public void ajouterObjet(ObjetGraphique unObjet) {
        listeObjets.add(unObjet);
    }

    /** Arrête l'animation du panel */
    public void arreter() { estArrete = true; }

    /** Reprend l'animation du panel */
    public void demarrer() { estArrete = false; }

    /** Traite une itération de la boucle d'animation */
    public void traiterBoucleAnimation() {
        // While stopped, objects neither move nor trigger a repaint, but a paint requested by
        // Swing still draws their last positions.
        if (estArrete) return;

        // Plain iteration over the list: adding an object during an Animer call throws
        // ConcurrentModificationException.
        for (ObjetGraphique obj : listeObjets) obj.Animer();

        repaint();
    }

    /** 
     * Dessine le panel et tous les objets graphiques.
     * Affiche également "GAME OVER" si la partie est perdue.
     * 
     * @param g contexte graphique à utiliser pour dessiner
     */
    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        if (fondActuel != null && fondActuel.getImage() != null) {
            g.drawImage(fondActuel.getImage(), 0, 0, getWidth(), getHeight(), this);
        }

        // The antialiasing hint is set on the same object as g, so every Afficher call below draws
        // smoothed shapes.
        Graphics2D g2D = (Graphics2D) g;
        g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        for (ObjetGraphique obj : listeObjets) {
            obj.Afficher(g); 
        }

        if (partiePerdue) {
            g.setColor(Color.RED);
            g.setFont(new Font("Arial", Font.BOLD, 50));
            // Fixed coordinates meant for the 800x600 preferred size, so the text is not centered
            // when the panel is resized.
            g.drawString("GAME OVER", 250, 300);
        }
    }
}
