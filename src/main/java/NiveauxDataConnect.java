/*
 * Opens and caches a single JDBC connection to the SQLite file Niveaux.db and, when that file did
 * not exist before, builds the niveau table and fills it with four levels. The private
 * constructor, reached through getInstance, calls getConnection, which keeps the connection in a
 * static field shared by every caller, so the static methods also work without an instance.
 * getConnection asks bddInit.init whether the file existed before it connects, because the SQLite
 * driver creates an empty file on connect. recupererNiveau reads one row by id and turns it into a
 * Niveau.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Singleton pour gérer la connexion à la table Niveaux de Niveaux.db
 */
public class NiveauxDataConnect {

    /**
     * Relative path, resolved against the working directory, so it names the same file that
     * bddInit.init checks.
     */
    private static final String url = "jdbc:sqlite:Niveaux.db";

    /**
     * Guards the one-time build and is set right after the table is created, so a failed insertion
     * is not retried on a later reconnect.
     */
    private static boolean tablesCreees = false;
    private static NiveauxDataConnect instance;
    private static Connection maConnexion;

    private NiveauxDataConnect() throws ClassNotFoundException, SQLException {
        maConnexion = getConnection();
        // If getConnection caught an error, maConnexion can still be null here, and only a message
        // is printed.
        if(maConnexion != null) {
            System.out.println("Instance du singleton créée et connexion prête.");
        } else {
            System.out.println("Connexion échouée !");
        }
    }

    /**
     * Retourne l'instance unique de la connexion
     */
    public static synchronized NiveauxDataConnect getInstance() {
        // Synchronized so two threads cannot both see instance as null and build two objects.
        try {
            if (instance == null) {
                instance = new NiveauxDataConnect();
            }
        } catch (Exception e) {
            // A failure leaves instance null, so the caller gets null and the next call tries
            // again.
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * Retourne la connexion active à la base de données Niveaux.db
     */
    public static Connection getConnection() throws SQLException {
        // Reconnects only when there is no connection or it was closed; an open connection is
        // returned as is.
        if (maConnexion == null || maConnexion.isClosed()) {
            boolean baseExiste = bddInit.init(); // copie la base si nécessaire
            try {
                maConnexion = DriverManager.getConnection(url);
                System.out.println("Connexion à la base de données réussie !");

                // Crée la table et insère les niveaux uniquement si la base n'existait pas
                if (!baseExiste && !tablesCreees) {
                    // Runs only for a file that did not exist before, and at most once per run
                    // because of tablesCreees.
                    CreerTableNiveaux(maConnexion);
                    tablesCreees = true;
                    insererNiveau(maConnexion);
                }

            } catch (Exception e) {
                // Errors are printed, not thrown, so maConnexion keeps its previous value, which
                // may be null or closed.
                e.printStackTrace();
            }
        }
        return maConnexion;
    }

    /**
     * Crée la table Niveaux dans la base de données
     * @param conn la connexion à la base de données
     */
    private static void CreerTableNiveaux(Connection conn) {
        // IF NOT EXISTS lets this run without error on a file that already holds the table;
        // multiplicateur_score is the only nullable column.
        String sql = "CREATE TABLE IF NOT EXISTS niveau(" +
                " id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " nom TEXT NOT NULL," +
                " vitesse_ligne INTEGER NOT NULL," +
                " nb_segments INTEGER NOT NULL," +
                " image TEXT NOT NULL," +
                " multiplicateur_score INTEGER," +
                " couleur_cercle TEXT NOT NULL" +
                " );";
        // Utilisation d'un try-with-resources pour l'exécution
        try (Statement stmt = conn.createStatement()) {
            stmt.execute(sql);
        } catch (SQLException e) {
            // The error is logged and swallowed, so getConnection goes on to the insertions, which
            // then fail and log in turn.
            System.err.println("Erreur lors de la création de la table Niveaux : " + e.getMessage());
            System.out.println("Connexion échouée !");
            e.printStackTrace();
        }
    }

    /**
     * Insère les niveaux dans la table Niveaux
     * @param conn la connexion à la base de données
     */
    public static void insererNiveau(Connection conn) {
        // On a fresh table AUTOINCREMENT numbers these rows 1 to 4 in this order, so id 1 is
        // Facile and id 4 is Ultime.
        String query1 = "INSERT INTO niveau(nom, vitesse_ligne, nb_segments, image, multiplicateur_score, couleur_cercle) " +
                        "VALUES('Facile', 5, 50, 'images/ciel.jpeg', 10, '#0000FF');";

        String query2 = "INSERT INTO niveau(nom, vitesse_ligne, nb_segments, image, multiplicateur_score, couleur_cercle) " +
                        "VALUES('Intermédiaire', 7, 100, 'images/montagnes.jpg', 20, '#808080');";

        String query3 = "INSERT INTO niveau(nom, vitesse_ligne, nb_segments, image, multiplicateur_score, couleur_cercle) " +
                        "VALUES('Difficile', 9, 100, 'images/volcan.jpg', 30, '#8B4513');";

        String query4 = "INSERT INTO niveau(nom, vitesse_ligne, nb_segments, image, multiplicateur_score, couleur_cercle) " +
                        "VALUES('Ultime', 10, 150, 'images/espace.jpg', 50, '#9400D3');";

        // Utilisation d'un try-with-resources pour l'exécution
        try (Statement stmt = conn.createStatement()) {
            // Under JDBC's default auto-commit each insert commits on its own, so if query3 fails,
            // Facile and Intermédiaire stay stored. No column is unique, so calling this public
            // method again adds four more rows.
            stmt.execute(query1);
            stmt.execute(query2);
            stmt.execute(query3);
            stmt.execute(query4);
            tablesCreees = true;
        } catch (SQLException e) {
            System.err.println("Erreur lors de l'insertion des niveaux : " + e.getMessage());
        }
    }

    /**
     * Returns the level with the given id, or null when no row matches or the query fails.
     */
    public static Niveau recupererNiveau(Connection conn, int id) {
        Niveau niveauRecup = null;
        String sql = "SELECT * FROM niveau WHERE id = ?;";
        
        try (PreparedStatement pstmt = conn.prepareStatement(sql)) {
            pstmt.setInt(1, id);
            try (ResultSet rs = pstmt.executeQuery()) {
                // id is the primary key, so at most one row comes back and the loop runs zero or
                // one time.
                while (rs.next()) {
                    int id1 = rs.getInt("id");
                    String nom = rs.getString("nom");
                    int vitesse_ligne = rs.getInt("vitesse_ligne");
                    int nb_segments = rs.getInt("nb_segments");
                    String image = rs.getString("image");
                    // getInt yields 0 when the nullable multiplicateur_score holds SQL NULL.
                    int multiplicateur_score = rs.getInt("multiplicateur_score");
                    String couleur_cercle = rs.getString("couleur_cercle");
                    niveauRecup = new Niveau(id1, nom, vitesse_ligne, nb_segments, image, multiplicateur_score, couleur_cercle);
                }
            }
        } catch (SQLException e) {
            System.err.println("Erreur lors de la récupération des niveaux : " + e.getMessage());
        }
        return niveauRecup;
    }

}
