/**
 * Entry point: the game starts from the connection frame.
 */
public class LineaAppli {
	public static void main(String[] arg) {
		// Emplacement class Connection
		new CadreDeConnexion(); //La connexion s'execute au debut
	}
}
