import java.awt.Image;

/**
 * Image de fond d'un panel; ZoneDessin l'étire à sa taille.
 */
public class Background {

    /** Image affichée, null si elle n'a pas pu être lue. */
    private Image image;

    /**
     * The image may be null, so callers of getImage must handle both cases.
     */
    public Background(Image image) {
        this.image = image;
    }

    public Image getImage() {
        return image;
    }
}
