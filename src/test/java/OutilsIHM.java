import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Outils des tests d'interface : un fil ferme chaque boîte de dialogue modale et garde son
 * message, pour qu'aucun test ne s'arrête sur un JOptionPane.
 */
class OutilsIHM {

    static final List<String> messages = new CopyOnWriteArrayList<>();

    static {
        // The identity set makes sure each dialog is read and disposed only once, even while its
        // dispose is still waiting on the EDT.
        Set<Window> fermees = Collections.newSetFromMap(new IdentityHashMap<>());
        // A modal dialog blocks the EDT inside doClick, so only another thread can close it. This
        // thread checks every 50 ms.
        Thread fermeur = new Thread(() -> {
            while (true) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && fermees.add(w)) {
                        for (JOptionPane p : composants((JDialog) w, JOptionPane.class)) {
                            messages.add(String.valueOf(p.getMessage()));
                        }
                        SwingUtilities.invokeLater(w::dispose);
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // It runs as a daemon so it does not keep the test JVM alive.
        fermeur.setDaemon(true);
        fermeur.start();
    }

    /** Exécute sur le fil de Swing et attend la fin, boîtes de dialogue comprises. */
    static void surEDT(Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(action);
    }

    /** Clique le bouton de ce texte et rend le message de la boîte de dialogue qu'il ouvre. */
    static String cliquer(Container c, String texte) throws Exception {
        // Clearing first means only dialogs opened by this click count. When several open, the
        // last one is returned.
        messages.clear();
        AbstractButton bouton = composants(c, AbstractButton.class).stream()
                .filter(b -> texte.equals(b.getText())).findFirst().orElseThrow();
        surEDT(bouton::doClick);
        // invokeAndWait returns only once a modal dialog has been closed, so its message is
        // already recorded.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /**
     * The search is depth-first in container order, and subclasses of type are included.
     */
    static <T> List<T> composants(Container c, Class<T> type) {
        List<T> trouves = new ArrayList<>();
        for (Component enfant : c.getComponents()) {
            if (type.isInstance(enfant)) {
                trouves.add(type.cast(enfant));
            }
            if (enfant instanceof Container) {
                trouves.addAll(composants((Container) enfant, type));
            }
        }
        return trouves;
    }

    /** La fenêtre affichée de ce titre, la plus récente. */
    static Frame fenetre(String titre) {
        // The last match in getFrames order wins.
        Frame trouvee = null;
        for (Frame f : Frame.getFrames()) {
            if (f.isShowing() && titre.equals(f.getTitle())) {
                trouvee = f;
            }
        }
        return trouvee;
    }

    /** Un nom d'utilisateur neuf, car Niveaux.db reste dans target/ d'un lancement à l'autre. */
    static String nomUnique(String prefixe) {
        return prefixe + System.nanoTime();
    }
}
