import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.URL;
import java.sql.Connection;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * One Swing Timer tick drives the game. Keys: up lifts both half-circles, space toggles
 * cheat mode, escape toggles pause. Both halves always get the same call so they stay
 * together.
 */
public class Jeu implements KeyListener, ActionListener {
	protected ZoneDessin ecran; // Z dessin
	
	// les deux moities du cercle
	protected Cercle demiCercleAvant = new Cercle(90, -180);
	protected Cercle demiCercleArriere = new Cercle(90, 180);
	
	protected Ligne laLigne = new Ligne(); // creation de la ligne
	protected Timer horloge; // Timer
	protected double score= 0; //score a 0
	protected JLabel labScore; // affichage du score
	protected JLabel labTriche;
	protected JLabel labPause;
	protected boolean jeuCommence = false; //le jeu n a pas commencé
	protected boolean pause = false; //pas de pause par defaut
	
	protected boolean modeTriche= false;//mode de triche
	protected BonusMalus itemCourant = new BonusMalus(1500,300, true); //creation des item
	protected int chronoBonus = 0; //temps pour les item
	
	Connection conn = null; //connexion

	// Utilisateur
	private int utilisateurId;
	
	// pour la connexion
	protected int idNiveauActuel = 1;
	protected Niveau niveauEnCours;
	
	protected int segmentsTermines = 0; //segments termines
	protected Segment dernierSegmentValide = null; //dernier segment valide
	
	protected JFrame fenetrePrincipale;
	protected JButton btnRejouer;
	
	@Override
	public void keyPressed(KeyEvent e) { 
		int keyCode = e.getKeyCode();
		if (keyCode == KeyEvent.VK_UP) {
			demiCercleAvant.Monter();
			demiCercleArriere.Monter();
		}
		if (keyCode == KeyEvent.VK_SPACE) {
			modeTriche = !modeTriche;
			labTriche.setVisible(modeTriche);
			demiCercleAvant.setModeTriche(modeTriche);
			demiCercleArriere.setModeTriche(modeTriche);
			
		} if (keyCode == KeyEvent.VK_ESCAPE) {
			
			pause = !pause; //pause activé
			labPause.setVisible(pause);

			// After a loss or after the last level the timer stays stopped even when pause is turned
			// off, so escape cannot restart a finished game.
			if (!pause && !ecran.partiePerdue && niveauEnCours != null) {
				horloge.start();
				
				
			} else {
				horloge.stop();
			}
			
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
		int keyCode = e.getKeyCode();
		// Rising lasts only while up is held. Releasing it stops both halves.
		if (keyCode == KeyEvent.VK_UP) {
			demiCercleAvant.ArreterMonter();
			demiCercleArriere.ArreterMonter();
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {

	}
	
	// constructeur
	
	public Jeu(int utilisateurId) {
		// The tables are created before any score is read or written.
		GestionBDD.creerTableUtilisateurSiAbsente();
		GestionBDD.creerTableScoreSiAbsente();

		JFrame fenetre= new JFrame();
		
		this.utilisateurId=utilisateurId;
		
		Background premierFond=null;
	
		// If the connection fails, the dialog is shown and construction goes on with conn left
		// null.
		try {
			NiveauxDataConnect.getInstance(); //connexion
			conn=NiveauxDataConnect.getConnection();
			System.out.println("Connexion réussie !!!");
		}catch(Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(
			        fenetre,
			        "Erreur de connexion à la base de données. Le jeu ne peut pas démarrer.",
			        "Erreur Fatale",
			        JOptionPane.ERROR_MESSAGE
			    );
			
		}
		
		//charger le fond du niveau 1
		Niveau n1 = NiveauxDataConnect.recupererNiveau(conn,1);
		
		// If level 1 or its image is not found, premierFond stays null and ZoneDessin receives
		// null.
		if (n1 != null) {
			try {
				// The leading "/" makes getResource resolve from the classpath root, not from
				// Jeu's package.
				URL url = Jeu.class.getResource("/" + n1.getImage());
				if (url != null) {
					Image img = ImageIO.read(url);
					premierFond= new Background(img);
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		// Creation du dessin et seuille
		ecran=new ZoneDessin(premierFond);
		// The null layout lets setBounds place the labels at fixed pixel positions.
		ecran.setLayout(null);
		
		// Creation du score
		labScore= new JLabel();
		labScore.setText("<html><h3>score : 0</h3></html>");
		labScore.setBounds(20, 0, 200, 50);
		ecran.add(labScore);
		
		//triche
		labTriche = new JLabel();
		labTriche.setText("<html><h3 style='color:red;'>Mode de triche activé</h3></html>");
		labTriche.setBounds(600, 0, 200, 50); // A ajuster selon la position voulue
		labTriche.setVisible(false);
		ecran.add(labTriche);
		
		//pause
		labPause= new JLabel();
		labPause.setText("<html><h1 style='color:black'>Pause</h1></html>");
		labPause.setBounds(365, 300, 200, 50);
		labPause.setVisible(false);
		ecran.add(labPause);
	}

	/**
	 * This opens the game window, adds the drawn objects, loads the current level and starts the
	 * timer.
	 */
	public void demarrer() {
		// creation de document
		JFrame fenetre = new JFrame();
		fenetrePrincipale= fenetre;
		ecran.ajouterObjet(demiCercleArriere);
		ecran.ajouterObjet(laLigne);
		ecran.ajouterObjet(demiCercleAvant);
		// The panel must be focusable and hold the focus for keyPressed and keyReleased to be
		// called.
		ecran.addKeyListener(this); //ecoute clavier
		ecran.setFocusable(true); //focus sur le dessin
		fenetre.setContentPane(ecran); // dessin integrer
		fenetre.pack(); //adapter la taille
		fenetre.setLocation(100, 100); //fixer la position
		fenetre.setVisible(true); //rendre visible
		// requestFocusInWindow only works once the frame is shown, hence after setVisible.
		ecran.requestFocusInWindow(); //le focus sur la fenetre
		fenetre.setDefaultCloseOperation (JFrame.EXIT_ON_CLOSE); // fermer la fenetre et le programme
		
		JButton boutonscores = BoutonsManager.creerBoutonScores(fenetre, utilisateurId);
		ecran.add(boutonscores);
		
		//LanceMent de la ligne
		horloge= new Timer(40,this); //creation du timer
		// With a 40 ms period the game runs 25 ticks per second. The level is loaded before start
		// so the first tick already has niveauEnCours.
		if (horloge != null && !horloge.isRunning()) { //commencer le jeu
			chargerNiveau(idNiveauActuel);
			if (niveauEnCours != null) { // pas de demarrage sans niveau
				horloge.start();
			}
		}
		ecran.ajouterObjet(itemCourant); //ajout de l item
		
		JButton bscores=BoutonsManager.creerBoutonScores(fenetre, utilisateurId);
		ecran.add(bscores);
		
		btnRejouer = new JButton("Rejouer");
		btnRejouer.setBounds(300, 400, 200, 50);
		btnRejouer.setBackground(new Color(46, 204, 113)); //vert
		btnRejouer.setForeground(Color.WHITE);
		btnRejouer.setFont(new Font("Arial", Font.BOLD, 20));
		btnRejouer.setVisible(false); // Caché au depart

		// Action quand on clique sur rejouer
		btnRejouer.addActionListener(e->{
			//fermer l ancienne fenetre
			fenetrePrincipale.dispose(); 
			// Replay builds a whole new Jeu, so the connection and the level 1 state are created
			// again.
			Jeu nouveauJeu = new Jeu(utilisateurId); // Appel de new jeu
			nouveauJeu.demarrer();
			
		});
		
		ecran.add(btnRejouer);
		
	}
	/**
	 * Loads level id. A null result means no level is left: the game ends, the timer stops and
	 * replay is offered.
	 */
	public void chargerNiveau(int id) {
        // On récupère les données depuis la BDD   

		System.out.println(conn);

        niveauEnCours = NiveauxDataConnect.recupererNiveau(conn, id);

        if (niveauEnCours != null) {
        	segmentsTermines = 0; //compteur cible
        	dernierSegmentValide = null; //dernier segment
        	
        	ecran.partiePerdue = false;
            // 1. On configure la gravité selon la difficulté
            // Plus l'id est haut, plus la gravité diminue
            // Niveau 1 = 8.5, Niveau 2 = 7, etc.
            double graviteNiveau = 10 - (niveauEnCours.getId() * 1.5); 
            // On s'assure que la gravité ne descend pas trop bas (mini 2)
            if (graviteNiveau < 2) graviteNiveau = 2; 

            // Worked values: id 1 gives 8.5, id 5 gives 2.5, id 6 gives 1, which is raised to 2.
            // Every id from 6 up gets 2.
            demiCercleAvant.setGravite(graviteNiveau);
            demiCercleArriere.setGravite(graviteNiveau);
            
            // 2. On applique les réglages de la ligne
            // On passe le nombre de segments (duree du niveau) ET l'id (difficulté)
            laLigne.generer(niveauEnCours.getNbSegments(), niveauEnCours.getId());
            laLigne.setVitesseLigne(niveauEnCours.getVitesseLigne());
            
            // 3. On applique les réglages visuels
            demiCercleAvant.setCouleur(niveauEnCours.getCouleurCercle());
            demiCercleArriere.setCouleur(niveauEnCours.getCouleurCercle());
            
            ecran.changerImageFond(niveauEnCours.getImage());
            // The item moves at line speed so it stays over the same segment.
            itemCourant.vitesse=niveauEnCours.getVitesseLigne();
            
        } else {
        	JFrame fenetre= new JFrame();
        	JOptionPane.showMessageDialog(fenetre,"CONGRATULATIONS !!! BRAVO VOUS AVEZ TERMINE LE JEU");
            System.out.println("Fin du jeu !!! BRAVO VOUS AVEZ TERMINE LE JEU");
            horloge.stop(); // On arrête le moteur graphique seulement à la fin de tout
            
            if (btnRejouer!=null) {
            	btnRejouer.setVisible(true);
            }
        }
    }

	/**
	 * The timer is stopped before the modal dialog so no tick runs while it is open. It restarts
	 * only if a next level was loaded; after the last level the score is saved.
	 */
	private void passerAuNiveauSuivant() { //quand une condition est atteinte dans le niveau actif
	    
	    segmentsTermines= 0; //Remettre compteur à 0
	    dernierSegmentValide = null; //et le dernier segment
	    
	    // On arrête et on charge le prochain niveau
	    idNiveauActuel++; // on ajoute un niveau
	    JFrame fenetre= new JFrame();
	    horloge.stop(); // On coupe le Timer pour laisser le temps de souffler
	    JOptionPane.showMessageDialog(fenetre, "Niveau terminé ! Préparez-vous pour le niveau suivant ;)");
	    chargerNiveau(idNiveauActuel); // Charge le niveau 2, 3...
	    if (niveauEnCours != null) { // pas de redemarrage apres le dernier niveau
	    	horloge.start();
	    } else {
	    	GestionBDD.ajouterScore((int) score, utilisateurId); // jeu termine : on ajoute le score a la bdd pour l user
	    }
	}

	

	@Override
	public void actionPerformed(ActionEvent e) {
		//Cadence du jeu
		ecran.traiterBoucleAnimation(); //Appel de traiterBoucleAnimation
		laLigne.actualiserSegCourant(); //Actualiser le segment courant de la ligne
		if (itemCourant.actif) {
		    // The item sits 40 px above the line at its x. Off the line, getYSurLigne returns 300.
		    itemCourant.y = laLigne.getYSurLigne(itemCourant.x) - 40; // place l item au-dessus de la ligne
		}
	
		// le mode triche
		if(modeTriche && laLigne.getSegCourant()!= null) {
			// Cheat mode pins both halves onto the current segment's straight line, so the contact
			// test below succeeds.
			double yPointTricheArriere = laLigne.getSegCourant().getY()+(laLigne.getSegCourant().getYLong()/laLigne.getSegCourant().getXLong())*(demiCercleArriere.getX()-laLigne.getSegCourant().getX());
			double yPointTricheAvant = laLigne.getSegCourant().getY()+(laLigne.getSegCourant().getYLong()/laLigne.getSegCourant().getXLong())*(demiCercleAvant.getX()-laLigne.getSegCourant().getX());
			demiCercleAvant.y = yPointTricheArriere;
			demiCercleArriere.y = yPointTricheAvant;
		}
		
		// L'item touche le cercle
		if (itemCourant.estTouche(demiCercleAvant)) {
		    if (itemCourant.estBonus) {
		        // 125 ticks × 40 ms = 5 s. While the counter is above 0, each segment scores five
		        // times the multiplier.
		        chronoBonus = 125; //on active le chrono pour la duree (5s)
		    } else {
		        // point retrancher pour le malus
		        score -= 2000;
		        // A malus removes 2000 points; the score never goes below 0.
		        if (score < 0) {
		        	score = 0; //si score negatif, le remettr rzero
		        }
		    }
		    // Moving the item off screen and marking it inactive lets the spawn check below reuse
		    // it.
		    itemCourant.x = -1000; // on cache l objet
		    itemCourant.actif = false; //inactif
		}

		
		// On verifie la position des "item" par rapport au segment de la ligne
		if (!itemCourant.actif || itemCourant.x < -50) { // si il sort de l ecran ou est déjà affecter
			 // A 1% chance per tick is about one spawn per 100 ticks, roughly 4 s. It also needs a
			 // segment starting between x 750 and 850.
			 if (Math.random() < 0.01) { //un pourcentage infime pour l apparition aleatoire des item
		            for (Segment s: laLigne.listeSegments) { //on regarde segment par segment //liste des segment de la ligne
		                if (s.x > 750 && s.x < 850) { //On cherche quel segment est juste à droite de l écran actuellement x
		                    itemCourant.x = s.x; // ajout item sur ce segment
		                    itemCourant.estBonus = (Math.random() > 0.5); //bonus ou pas
		                    itemCourant.actif = true; //actif
		                    break;
		                }
		            }
		        }
		    }
		
		
		//verifier si le cercle recoit une parcelle de la ligne
		boolean verification = laLigne.estDansCercle(demiCercleAvant);
		
		
		if (verification==true) { //le cercle touche la ligne
			Segment segmentCourant = laLigne.getSegCourant();		
			// On verifie si on a changé de segment depuis le dernier point
			if (segmentCourant != null && segmentCourant != dernierSegmentValide) {
				// Each segment is counted once, however many ticks the circle spends on it.
				dernierSegmentValide = segmentCourant; //on ne prend qu'un point d une ligne donnee
				segmentsTermines++; //+1segment termine
				
				if (chronoBonus > 0) {
					// Example: with multiplier 3, a segment is worth 15 during a bonus and 3
					// otherwise.
					score+=(niveauEnCours.getMultiplicateurScore()*5);
				}else {
					score+=(niveauEnCours.getMultiplicateurScore()); //augmenter score avec un multiplicateur pour le score
				}
				jeuCommence = true; // Le jeu demarre au premier pic touché
						
			}
			// The level ends once nbSegments segments have been counted.
			if (segmentsTermines >= niveauEnCours.getNbSegments()) {
				passerAuNiveauSuivant();
			}
			
			
		} else { //le cercle ne touche pas la lignes
			
			Segment segmentCourant = laLigne.getSegCourant();		
			// On verifie si on a changé de segment depuis le dernier point
			if (segmentCourant != null && segmentCourant != dernierSegmentValide) {
				dernierSegmentValide = segmentCourant; //on ne prend qu'un point d une ligne donnee
				segmentsTermines++; //+1segment termine
				
			}
			// No current segment means no loss. At the start the line begins at x 800, right of
			// the circle at 400, so the first ticks cannot lose.
			if (laLigne.getSegCourant()!= null && !modeTriche) { //segment non touché
				horloge.stop(); //fin du jeu car le cercle ne touche pas la ligne
				ecran.partiePerdue = true; // On active le red flash
				btnRejouer.setVisible(true);
				ecran.repaint(); // On demande un dernier affichage pour voir le rouge
				 // The int cast drops the fractional part before saving.
				GestionBDD.ajouterScore((int) score, utilisateurId); // on ajoute le score a la bdd pour l user

			}
		}
		if (chronoBonus > 0) {
		    chronoBonus--; //baisser la barre du timer
		}
		// Affichage du score utilisateur
		labScore.setText("<html><h3>score : " + score + "</h3></html>");
	}

}
