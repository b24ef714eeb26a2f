/*
 * Static factories for the buttons of the login flow and the score view. Each one sets its look,
 * then adds a listener that reads the fields it was given, calls GestionBDD, and opens or closes
 * frames. The login button disposes the login frame and opens MenuPrincipal with the returned user
 * id. The account button builds a second frame whose "Créer" button, made by
 * creerBoutonCreerCompteFinal, creates the user and closes that frame. Backgrounds come from
 * chargerImageDepuisRessource, whose null result leads to a ZoneDessin built with a null
 * Background.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class BoutonsManager {
    
    /**
     * The leading slash makes the path resolve from the class-path root. A missing resource or a
     * read error is logged to stderr and becomes null instead of an exception, so every caller
     * must check for null.
     */
    private static Image chargerImageDepuisRessource(String cheminRessource) {
        try {
            URL url = BoutonsManager.class.getResource(cheminRessource);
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

    /**
     * Same behaviour as BoutonScoresUtilisateur.creerBouton; the fixed bounds only apply when the
     * parent container has no layout manager. Jeu places it on its panel, so the button takes no
     * focus and the game keys keep reaching the panel after a click.
     */
    public static JButton creerBoutonScores(JFrame fenetre, int utilisateurId) {
        JButton boutonScores = new JButton("Voir mes scores");
        boutonScores.setFocusable(false);

        boutonScores.setBackground(Color.BLACK);
        boutonScores.setForeground(Color.WHITE);

        boutonScores.setBounds(300, 20, 160, 30);

        boutonScores.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Builds the same message as the other score button: best score, a blank line, the
                // heading, then one score per line.
                List<Integer> scores = GestionBDD.recupererScoresUtilisateur(utilisateurId);
                int meilleurScore = GestionBDD.recupererMeilleurScoreUtilisateur(utilisateurId);

                StringBuilder message = new StringBuilder();
                message.append("Meilleur score : ").append(meilleurScore).append("\n\n");
                message.append("Tous les scores :\n");
                for (int score : scores) {
                    message.append(score).append("\n");
                }

                JOptionPane.showMessageDialog(fenetre, message.toString(), "Mes Scores", JOptionPane.INFORMATION_MESSAGE);
            }
        });

        return boutonScores;
    }

    public static JButton creerBoutonConnexion(JTextField userField, JPasswordField passField, JFrame cadre) {
        JButton loginBtn = new JButton("Entrer");
        // All three form buttons share this steel-blue (70,130,180) style; setFocusPainted(false)
        // only hides the focus ring, and the button stays focusable.
        loginBtn.setBackground(new Color(70, 130, 180));
        loginBtn.setForeground(Color.WHITE);
        loginBtn.setFocusPainted(false);
        loginBtn.setAlignmentX(JComponent.CENTER_ALIGNMENT);

        loginBtn.addActionListener(e -> {
            String user = userField.getText();
            // getPassword returns a char array, which is turned into a String because
            // verifierConnexion takes one.
            String pass = new String(passField.getPassword());
            int userId = GestionBDD.verifierConnexion(user, pass);
            // -1 means refusal and any other id is accepted. Example: id 7 for user "u1" disposes
            // the login frame and opens MenuPrincipal(7, "u1").
            if (userId != -1) {
                // dispose() releases the login window without sending a window-closing event, so
                // its EXIT_ON_CLOSE setting doesn't stop the program here.
                cadre.dispose();
                MenuPrincipal menuPrincipal = new MenuPrincipal(userId, user);
                menuPrincipal.setVisible(true);
            } else {
                JOptionPane.showMessageDialog(cadre, "Acces refuse");
            }
        });

        return loginBtn;
    }

    public static JButton creerBoutonCreerCompte(JFrame cadre) {
        JButton createBtn = new JButton("Créer un compte");
        createBtn.setBackground(new Color(70, 130, 180));
        createBtn.setForeground(Color.WHITE);
        createBtn.setFocusPainted(false);
        createBtn.setAlignmentX(JComponent.CENTER_ALIGNMENT);

        // Each click builds a new frame, so repeated clicks open several independent creation
        // windows.
        createBtn.addActionListener(evt -> {
            JFrame createFrame = new JFrame("Creation de compte");
            createFrame.setSize(800, 600);
            // DISPOSE_ON_CLOSE closes only this window and leaves the login frame and the
            // application running.
            createFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            createFrame.setLocationRelativeTo(null);

            // Stays null if the icon can't be loaded; the frame then keeps its default icon and
            // ZoneDessin receives null.
            Background panelBackgroundCreation = null;
            Image imageCreation = chargerImageDepuisRessource("/images/icone.png");
            if (imageCreation != null) {
                createFrame.setIconImage(imageCreation);
                panelBackgroundCreation = new Background(imageCreation);
            }

            JPanel createPanel = new ZoneDessin(panelBackgroundCreation);
            // GridBagLayout with one child and default constraints centres the box in the panel.
            createPanel.setLayout(new GridBagLayout());
            createFrame.setContentPane(createPanel);

            Box createBox = Box.createVerticalBox();
            JLabel createTitre = new JLabel("CREATION DE COMPTE");
            createTitre.setForeground(Color.WHITE);
            createTitre.setFont(new Font("Arial", Font.BOLD, 24));
            createTitre.setAlignmentX(JComponent.CENTER_ALIGNMENT);

            JTextField newUserField = new JTextField(15);
            // The maximum size keeps the vertical box's BoxLayout from stretching the field across
            // the whole width.
            newUserField.setMaximumSize(new Dimension(250, 30));

            JPasswordField newPassField = new JPasswordField(15);
            newPassField.setMaximumSize(new Dimension(250, 30));

            // The fields are passed as references, so the "Créer" listener reads whatever has been
            // typed when it is clicked.
            JButton createAccountBtn = creerBoutonCreerCompteFinal(newUserField, newPassField, createFrame);

            createBox.add(createTitre);
            createBox.add(Box.createVerticalStrut(30));
            createBox.add(new JLabel("<html><font color='white'>Nouveau utilisateur :</font></html>"));
            createBox.add(newUserField);
            createBox.add(Box.createVerticalStrut(15));
            createBox.add(new JLabel("<html><font color='white'>Mot de passe :</font></html>"));
            createBox.add(newPassField);
            createBox.add(Box.createVerticalStrut(30));
            createBox.add(createAccountBtn);

            createPanel.add(createBox);
            // Shown only after every child is added, so the first layout pass includes them all.
            createFrame.setVisible(true);
        });

        return createBtn;
    }

    private static JButton creerBoutonCreerCompteFinal(JTextField newUserField, JPasswordField newPassField, JFrame createFrame) {
        JButton createAccountBtn = new JButton("Créer");
        createAccountBtn.setBackground(new Color(70, 130, 180));
        createAccountBtn.setForeground(Color.WHITE);
        createAccountBtn.setFocusPainted(false);
        createAccountBtn.setAlignmentX(JComponent.CENTER_ALIGNMENT);

        createAccountBtn.addActionListener(e -> {
            String newUser = newUserField.getText();
            String newPass = new String(newPassField.getPassword());
            // Both fields must be non-empty; isEmpty doesn't trim, so a value of only spaces
            // counts as filled.
            if (!newUser.isEmpty() && !newPass.isEmpty()) {
                boolean success = GestionBDD.creerUtilisateur(newUser, newPass);
                if (success) {
                    JOptionPane.showMessageDialog(createFrame, "Compte créé avec succès !");
                    // Only the creation window closes on success, leaving the login frame open for
                    // signing in with the new account; on failure the window stays open so the
                    // user can retry.
                    createFrame.dispose();
                } else {
                    JOptionPane.showMessageDialog(createFrame, "Erreur lors de la création du compte.");
                }
            } else {
                JOptionPane.showMessageDialog(createFrame, "Veuillez remplir tous les champs.");
            }
        });

        return createAccountBtn;
    }
}
