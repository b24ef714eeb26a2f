/*
 * Builds a black "Voir mes scores" button. When clicked, it asks GestionBDD for one user's list of
 * scores and best score, then shows both in a dialog on the given frame.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class BoutonScoresUtilisateur {

    public static JButton creerBouton(JFrame fenetre, int utilisateurId) {
        JButton boutonScores = new JButton("Voir mes scores");

        boutonScores.setBackground(Color.BLACK);
        boutonScores.setForeground(Color.WHITE);

        // These absolute bounds take effect only when the parent container has no layout manager;
        // otherwise the layout overrides them.
        boutonScores.setBounds(300, 20, 160, 30);

        boutonScores.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Both queries run again on each click, so the dialog shows the database as it is
                // at that moment; utilisateurId is fixed when the button is built.
                List<Integer> scores = GestionBDD.recupererScoresUtilisateur(utilisateurId);
                int meilleurScore = GestionBDD.recupererMeilleurScoreUtilisateur(utilisateurId);

                StringBuilder message = new StringBuilder();
                // Example: with best score 42 and scores 10 and 42, the text is "Meilleur score :
                // 42", a blank line, "Tous les scores :", then 10 and 42 on separate lines; an
                // empty list leaves just the heading.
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
}
