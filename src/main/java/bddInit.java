/*
 * Reports whether Niveaux.db already exists in the working directory and, when it does, copies it
 * onto "./Niveaux.db", so NiveauxDataConnect knows whether it must create and fill the niveau
 * table.
 */
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class bddInit {

    public static boolean init(){
        // La base de donne existe-t-elle ?
        boolean existe = false;

        // Base originale
        File dbSource = new File("Niveaux.db");

        // Chemin destination dans le dossier courant
        File dbDest = new File("./"+ "Niveaux.db");

        try {
            if(dbSource.exists()){
                System.out.println("Base existante trouvée");
                Files.copy(dbSource.toPath(), dbDest.toPath(), StandardCopyOption.REPLACE_EXISTING);
                System.out.println("Base copiée dans le répertoire courant.");
                // Set only after the copy returns; an IOException skips it, so init returns false
                // and getConnection treats the base as new.
                existe = true;
            } else{
                System.out.println("Base inexistante. Elle sera créée");
                existe = false;
            }
            
        } catch (IOException e) {
            e.printStackTrace();
        }
        return existe;

    }
    

}
