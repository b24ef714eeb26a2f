import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Comptes utilisateurs et scores, dans Niveaux.db à côté de la table niveau.
 * La connexion vient de NiveauxDataConnect, qui crée et remplit la table niveau au premier
 * lancement; elle reste ouverte, car Jeu la garde pour charger les niveaux suivants.
 */
public class GestionBDD {

    /**
     * This can run at every launch: IF NOT EXISTS leaves an existing table and its rows as they
     * are. Errors are only printed.
     */
    public static void creerTableUtilisateurSiAbsente() {
        String sql = "CREATE TABLE IF NOT EXISTS utilisateur(" +
                " id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " nom TEXT NOT NULL UNIQUE," +
                " mot_de_passe TEXT NOT NULL" +
                " );";
        try (Statement stmt = NiveauxDataConnect.getConnection().createStatement()) {
            stmt.execute(sql);
        } catch (SQLException e) {
            System.err.println("Erreur lors de la création de la table utilisateur : " + e.getMessage());
        }
    }

    /**
     * This can run at every launch, like the utilisateur table. utilisateur_id holds an id from
     * utilisateur.
     */
    public static void creerTableScoreSiAbsente() {
        String sql = "CREATE TABLE IF NOT EXISTS score(" +
                " id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " valeur INTEGER NOT NULL," +
                " utilisateur_id INTEGER NOT NULL REFERENCES utilisateur(id)" +
                " );";
        try (Statement stmt = NiveauxDataConnect.getConnection().createStatement()) {
            stmt.execute(sql);
        } catch (SQLException e) {
            System.err.println("Erreur lors de la création de la table score : " + e.getMessage());
        }
    }

    /**
     * Retourne false quand le nom est déjà pris ou que l'insertion échoue.
     */
    public static boolean creerUtilisateur(String nom, String motDePasse) {
        // The UNIQUE constraint on nom makes a second account with the same name throw, which
        // yields false.
        String sql = "INSERT INTO utilisateur(nom, mot_de_passe) VALUES(?, ?);";
        try (PreparedStatement pstmt = NiveauxDataConnect.getConnection().prepareStatement(sql)) {
            pstmt.setString(1, nom);
            pstmt.setString(2, motDePasse);
            // Success means exactly one row was inserted.
            return pstmt.executeUpdate() == 1;
        } catch (SQLException e) {
            System.err.println("Erreur lors de la création de l'utilisateur : " + e.getMessage());
            return false;
        }
    }

    /**
     * Retourne l'id de l'utilisateur, ou -1 si le nom ou le mot de passe ne correspond pas.
     */
    public static int verifierConnexion(String nom, String motDePasse) {
        // Both values are bound parameters, so quotes in a name or password do not change the
        // query. The password must match the stored text exactly.
        String sql = "SELECT id FROM utilisateur WHERE nom = ? AND mot_de_passe = ?;";
        try (PreparedStatement pstmt = NiveauxDataConnect.getConnection().prepareStatement(sql)) {
            pstmt.setString(1, nom);
            pstmt.setString(2, motDePasse);
            try (ResultSet rs = pstmt.executeQuery()) {
                if (rs.next()) {
                    return rs.getInt("id");
                }
            }
        } catch (SQLException e) {
            System.err.println("Erreur lors de la vérification de la connexion : " + e.getMessage());
        }
        // This is returned both when no row matches and on an SQL error. AUTOINCREMENT ids start
        // at 1, so -1 never collides with a real user.
        return -1;
    }

    public static void ajouterScore(int score, int utilisateurId) {
        String sql = "INSERT INTO score(valeur, utilisateur_id) VALUES(?, ?);";
        try (PreparedStatement pstmt = NiveauxDataConnect.getConnection().prepareStatement(sql)) {
            pstmt.setInt(1, score);
            pstmt.setInt(2, utilisateurId);
            // An error is only printed, so the caller is not told that the score was not saved.
            pstmt.executeUpdate();
        } catch (SQLException e) {
            System.err.println("Erreur lors de l'ajout du score : " + e.getMessage());
        }
    }

    /**
     * Tous les scores de l'utilisateur, dans l'ordre où ils ont été joués.
     */
    public static List<Integer> recupererScoresUtilisateur(int utilisateurId) {
        List<Integer> scores = new ArrayList<>();
        // AUTOINCREMENT ids only grow, so ordering by id gives the order of insertion.
        String sql = "SELECT valeur FROM score WHERE utilisateur_id = ? ORDER BY id;";
        try (PreparedStatement pstmt = NiveauxDataConnect.getConnection().prepareStatement(sql)) {
            pstmt.setInt(1, utilisateurId);
            try (ResultSet rs = pstmt.executeQuery()) {
                while (rs.next()) {
                    scores.add(rs.getInt("valeur"));
                }
            }
        } catch (SQLException e) {
            System.err.println("Erreur lors de la récupération des scores : " + e.getMessage());
        }
        // The list is empty both for a user without scores and after an SQL error.
        return scores;
    }

    /**
     * Retourne 0 quand l'utilisateur n'a encore aucun score.
     */
    public static int recupererMeilleurScoreUtilisateur(int utilisateurId) {
        // MAX renvoie NULL sans ligne, et getInt transforme NULL en 0.
        String sql = "SELECT MAX(valeur) AS meilleur FROM score WHERE utilisateur_id = ?;";
        try (PreparedStatement pstmt = NiveauxDataConnect.getConnection().prepareStatement(sql)) {
            pstmt.setInt(1, utilisateurId);
            try (ResultSet rs = pstmt.executeQuery()) {
                if (rs.next()) {
                    return rs.getInt("meilleur");
                }
            }
        } catch (SQLException e) {
            System.err.println("Erreur lors de la récupération du meilleur score : " + e.getMessage());
        }
        // This is also reached on an SQL error, and the caller cannot tell it from having no
        // score.
        return 0;
    }
}
