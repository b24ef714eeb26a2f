/*
 * Drives the login, account creation and score screens through their real Swing components against
 * the shared Niveaux.db. Windows are built on the event thread, and each click returns the dialog
 * text that OutilsIHM collected. Every frame is disposed after each test, so OutilsIHM.fenetre
 * only finds windows the current test opened.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Frame;
import java.sql.Connection;
import java.sql.ResultSet;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Fenêtre de connexion, création de compte, connexion et scores, comme un utilisateur les passe.
 */
class ComptesTest {

    /**
     * Assigned inside surEDT lambdas, so it has to be a field: a lambda can only read a local.
     */
    private CadreDeConnexion cadre;

    @AfterEach
    void fermerFenetres() throws Exception {
        OutilsIHM.surEDT(() -> {
            for (Frame f : Frame.getFrames()) {
                f.dispose();
            }
        });
    }

    /**
     * The password is set before the name. JPasswordField extends JTextField, so the first
     * JTextField found is the name field only if it comes before the password field in component
     * order.
     */
    private void remplir(Container c, String nom, String motDePasse) throws Exception {
        OutilsIHM.surEDT(() -> {
            OutilsIHM.composants(c, JPasswordField.class).get(0).setText(motDePasse);
            OutilsIHM.composants(c, JTextField.class).get(0).setText(nom);
        });
    }

    @Test
    void laFenetreDeConnexionCreeLesTablesEtLesQuatreNiveaux() throws Exception {
        OutilsIHM.surEDT(() -> cadre = new CadreDeConnexion());

        assertTrue(cadre.isShowing());
        assertTrue(OutilsIHM.composants(cadre, JLabel.class).stream().anyMatch(l -> "CONNEXION".equals(l.getText())));
        // The content pane is expected to be a ZoneDessin whose background image was actually
        // loaded.
        assertNotNull(((ZoneDessin) cadre.getContentPane()).fondActuel.getImage());

        Connection conn = NiveauxDataConnect.getConnection();
        // Opening the window must already have created both tables. The % pattern lists every
        // table in the file.
        try (ResultSet rs = conn.getMetaData().getTables(null, null, "%", null)) {
            StringBuilder tables = new StringBuilder();
            while (rs.next()) {
                tables.append(rs.getString("TABLE_NAME")).append(' ');
            }
            // The space appended after each name keeps a longer table name that starts with the
            // same word from passing.
            assertTrue(tables.toString().contains("utilisateur "), tables.toString());
            assertTrue(tables.toString().contains("score "), tables.toString());
        }
        // Each row reads name, line speed, segment count, image, score multiplier and circle
        // colour, in the order of the concatenation below.
        String[] attendus = {
            "Facile 5 50 images/ciel.jpeg 10 #0000FF",
            "Intermédiaire 7 100 images/montagnes.jpg 20 #808080",
            "Difficile 9 100 images/volcan.jpg 30 #8B4513",
            "Ultime 10 150 images/espace.jpg 50 #9400D3",
        };
        for (int id = 1; id <= 4; id++) {
            Niveau n = NiveauxDataConnect.recupererNiveau(conn, id);
            assertEquals(attendus[id - 1], n.getNom() + " " + n.getVitesseLigne() + " " + n.getNbSegments() + " "
                    + n.getImage() + " " + n.getMultiplicateurScore() + " " + n.getCouleurCercle());
            // The leading slash resolves the stored relative path from the classpath root.
            assertNotNull(Jeu.class.getResource("/" + n.getImage()), n.getImage());
        }
        // Only four levels are seeded, so id 5 yields null.
        assertNull(NiveauxDataConnect.recupererNiveau(conn, 5));
    }

    @Test
    void creerUnCompteRefuseLesChampsVidesEtLesNomsPris() throws Exception {
        OutilsIHM.surEDT(() -> cadre = new CadreDeConnexion());
        String nom = OutilsIHM.nomUnique("bob");

        OutilsIHM.cliquer(cadre, "Créer un compte");
        Frame creation = OutilsIHM.fenetre("Creation de compte");
        assertEquals("Veuillez remplir tous les champs.", OutilsIHM.cliquer(creation, "Créer"));

        remplir(creation, nom, "secret");
        assertEquals("Compte créé avec succès !", OutilsIHM.cliquer(creation, "Créer"));
        // On success the creation window is disposed, not just hidden.
        assertFalse(creation.isDisplayable());
        // Any positive id means the account exists, since verifierConnexion returns -1 on a
        // mismatch.
        assertTrue(GestionBDD.verifierConnexion(nom, "secret") > 0);

        OutilsIHM.cliquer(cadre, "Créer un compte");
        Frame encore = OutilsIHM.fenetre("Creation de compte");
        remplir(encore, nom, "autre");
        // The same name with another password hits the UNIQUE constraint on nom. creerUtilisateur
        // then returns false, and the window stays open.
        assertEquals("Erreur lors de la création du compte.", OutilsIHM.cliquer(encore, "Créer"));
        assertTrue(encore.isShowing());
    }

    @Test
    void seConnecterOuvreLeMenuEtRefuseUnMauvaisMotDePasse() throws Exception {
        String nom = OutilsIHM.nomUnique("carole");
        assertTrue(GestionBDD.creerUtilisateur(nom, "secret"));
        OutilsIHM.surEDT(() -> cadre = new CadreDeConnexion());

        remplir(cadre, nom, "faux");
        assertEquals("Acces refuse", OutilsIHM.cliquer(cadre, "Entrer"));
        // Prefixing the name gives an account that does not exist, paired with a valid password.
        remplir(cadre, "personne" + nom, "secret");
        assertEquals("Acces refuse", OutilsIHM.cliquer(cadre, "Entrer"));
        assertTrue(cadre.isShowing());

        remplir(cadre, nom, "secret");
        // A null result means the successful login opened no dialog.
        assertNull(OutilsIHM.cliquer(cadre, "Entrer"));
        assertFalse(cadre.isDisplayable());
        Frame menu = OutilsIHM.fenetre("ZENITH FLUX");
        assertTrue(menu instanceof MenuPrincipal);
        assertTrue(OutilsIHM.composants(menu, JLabel.class).stream()
                .anyMatch(l -> ("Bienvenue, " + nom + " !").equals(l.getText())));
    }

    @Test
    void lesTroisBoutonsDeScoresMontrentLesScoresDeCetUtilisateurSeul() throws Exception {
        String nom = OutilsIHM.nomUnique("denis");
        GestionBDD.creerUtilisateur(nom, "secret");
        GestionBDD.creerUtilisateur(nom + "x", "secret");
        int id = GestionBDD.verifierConnexion(nom, "secret");
        int autre = GestionBDD.verifierConnexion(nom + "x", "secret");

        MenuPrincipal[] menu = new MenuPrincipal[1];
        OutilsIHM.surEDT(() -> menu[0] = new MenuPrincipal(id, nom));
        // With no score rows, the best shows as 0 and nothing follows the list header.
        assertEquals("Meilleur score : 0\n\nTous les scores :\n", OutilsIHM.cliquer(menu[0], "Voir mes scores"));

        GestionBDD.ajouterScore(120, id);
        GestionBDD.ajouterScore(900, autre);
        // Worked case: this user has 120, 340 and 80 in insertion order, so the best is 340. The
        // 900 belongs to the other account and must not appear.
        GestionBDD.ajouterScore(340, id);
        GestionBDD.ajouterScore(80, id);
        String attendu = "Meilleur score : 340\n\nTous les scores :\n120\n340\n80\n";
        assertEquals(attendu, OutilsIHM.cliquer(menu[0], "Voir mes scores"));

        // The two other factories for this button must give the same text for the same id.
        JFrame fenetre = new JFrame();
        fenetre.add(BoutonsManager.creerBoutonScores(fenetre, id));
        assertEquals(attendu, OutilsIHM.cliquer(fenetre.getContentPane(), "Voir mes scores"));
        fenetre.getContentPane().removeAll();
        fenetre.add(BoutonScoresUtilisateur.creerBouton(fenetre, id));
        assertEquals(attendu, OutilsIHM.cliquer(fenetre.getContentPane(), "Voir mes scores"));
    }
}
