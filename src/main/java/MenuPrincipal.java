/*
 * Shows the welcome window for a logged-in user, with two buttons. Launching the game closes this
 * window and passes the same user id to a new Jeu, which opens its own game window. The scores
 * button asks GestionBDD for that user's scores and lists them in a modal dialog over this frame.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class MenuPrincipal extends JFrame {

    private final int utilisateurId;

    public MenuPrincipal(int utilisateurId, String userName) {
    	this.utilisateurId= utilisateurId;
    	
    	// A missing or unreadable icon only prints a message, and the menu still opens with the
    	// default icon.
    	try {
    		URL urlIcone = getClass().getResource("/images/icone.png");
    		if (urlIcone != null) {
    			this.setIconImage(ImageIO.read(urlIcone));
    		}
    	}catch(Exception e) {
    		System.err.println("Impossible de charger l'icône du menu principal : " + e.getMessage());
    	}
    	
    	
        setTitle("ZENITH FLUX");
        setSize(800, 600);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // Passing null centers the window on the screen, so it comes after setSize so that the
        // centering uses the 800 by 600 size.
        setLocationRelativeTo(null);

        // With one child and no constraints, GridBagLayout keeps the box centered in the dark
        // panel when the window is resized.
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBackground(new Color(30, 30, 30));
        add(panel);

        Box box = Box.createVerticalBox();
        box.setAlignmentX(Component.CENTER_ALIGNMENT);

        JLabel titre = new JLabel("Bienvenue, " + userName + " !");
        titre.setForeground(Color.WHITE);
        titre.setFont(new Font("Arial", Font.BOLD, 26));
        titre.setAlignmentX(Component.CENTER_ALIGNMENT);

        JButton demarrer = new JButton("Lancer le jeu");
        demarrer.setBackground(new Color(70, 130, 180));
        demarrer.setForeground(Color.WHITE);
        demarrer.setFocusPainted(false);
        demarrer.setMaximumSize(new Dimension(220, 40));
        demarrer.setAlignmentX(Component.CENTER_ALIGNMENT);
        
        //action bouton
        demarrer.addActionListener(e->{
        	// The menu is disposed before the game is built, because the Jeu constructor connects
        	// to the database and demarrer opens a separate frame.
        	this.dispose();
        	Jeu jeu = new Jeu(utilisateurId);
        	jeu.demarrer();
        });

        JButton scores = new JButton("Voir mes scores");
        scores.setBackground(new Color(70, 130, 180));
        scores.setForeground(Color.WHITE);
        scores.setFocusPainted(false);
        scores.setMaximumSize(new Dimension(220, 40));
        scores.setAlignmentX(Component.CENTER_ALIGNMENT);
        
        //action sur L affichage du score
        
        scores.addActionListener(e->{
        	// on recupere les scores de l user courant et on les affiche
        	List<Integer> scoreList = GestionBDD.recupererScoresUtilisateur(utilisateurId);
        	// The best score comes from its own query rather than being computed from scoreList.
        	int meilleurScore = GestionBDD.recupererMeilleurScoreUtilisateur(utilisateurId);
        	
        	//message pour affichae
        	StringBuilder message = new StringBuilder();
        	message.append("Meilleur score : ").append(meilleurScore).append("\n\n");
        	message.append("Tous les scores :\n");
        	
        	// Scores appear one per line in list order, so an empty list leaves only the two
        	// headings.
        	for(int s: scoreList) {
        		message.append(s).append("\n");
        	}
        	
        	//on affiche les scores
        	JOptionPane.showMessageDialog(this, message.toString(), "Mes Scores", JOptionPane.INFORMATION_MESSAGE);
        });

        box.add(titre);
        box.add(Box.createVerticalStrut(40));
        box.add(demarrer);
        box.add(Box.createVerticalStrut(15));
        box.add(scores);

        panel.add(box);

        setVisible(true);
    }
}
