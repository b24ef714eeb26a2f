/*
 * Login window. Its constructor first makes sure the user and score tables exist, then builds a
 * centred vertical form with username and password fields, drawn over the icon image used as
 * background. The login and account-creation buttons come from BoutonsManager and keep a reference
 * to this frame, so a successful login disposes it and opens the main menu.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class CadreDeConnexion extends JFrame {
    
    /**
     * Works like the helper in BoutonsManager but resolves through getClass(). A missing or
     * unreadable image gives null after a stderr message.
     */
    private Image chargerImageDepuisRessource(String cheminRessource) {
        try {
            URL url = getClass().getResource(cheminRessource);
            if (url != null) {
                return ImageIO.read(url);
            } else {
                System.err.println("Ressource introuvable : " + cheminRessource);
            }
        } catch (Exception e) {
            System.err.println("Erreur chargement image : " + e.getMessage());
        }
        return null;
    }
    
    public CadreDeConnexion() {
        // Runs before any widget is built, so the tables are in place before either button can
        // query them.
        GestionBDD.creerTableUtilisateurSiAbsente();
        GestionBDD.creerTableScoreSiAbsente();

        Background panelBackground = null;
        Image imageConnexion = chargerImageDepuisRessource("/images/icone.png");
        if (imageConnexion != null) {
            this.setIconImage(imageConnexion);
            panelBackground = new Background(imageConnexion);
        }

        this.setTitle("ZENITH FLUX");
        this.setSize(800, 600);
        // Closing this window with its close button ends the program; disposing it from the login
        // listener doesn't.
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        this.setLocationRelativeTo(null);

        JPanel panel = new ZoneDessin(panelBackground);
        panel.setLayout(new GridBagLayout());
        this.setContentPane(panel);

        Box box = Box.createVerticalBox();
        JLabel titre = new JLabel("CONNEXION");
        titre.setForeground(Color.WHITE);
        titre.setFont(new Font("Arial", Font.BOLD, 24));
        titre.setAlignmentX(JComponent.CENTER_ALIGNMENT);

        JTextField userField = new JTextField(15);
        userField.setMaximumSize(new Dimension(250, 30));

        JPasswordField passField = new JPasswordField(15);
        passField.setMaximumSize(new Dimension(250, 30));

        // Passes this frame so the login listener can dispose it on success; the fields are read
        // only at click time.
        JButton loginBtn = BoutonsManager.creerBoutonConnexion(userField, passField, this);

        box.add(titre);
        box.add(Box.createVerticalStrut(30));
        box.add(new JLabel("<html><font color='white'>Utilisateur :</font></html>"));
        box.add(userField);
        box.add(Box.createVerticalStrut(15));
        box.add(new JLabel("<html><font color='white'>Mot de passe :</font></html>"));
        box.add(passField);
        box.add(Box.createVerticalStrut(30));
        box.add(loginBtn);
        box.add(Box.createVerticalStrut(10));

        JButton createBtn = BoutonsManager.creerBoutonCreerCompte(this);
        box.add(createBtn);

        panel.add(box);
        // Called at the end of the constructor, so just creating a CadreDeConnexion displays the
        // window.
        this.setVisible(true);
    }
}
