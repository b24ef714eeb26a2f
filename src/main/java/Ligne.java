import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * The line scrolls left under a circle fixed at x 400 (xCercle). It is built from joined segments.
 */
public class Ligne extends ObjetGraphique {
	protected int nbSegments = 400;
	protected double xCercle = 400;
	protected Segment SegCourant; //segment courant par lequel passe le cercle
	protected ArrayList<Segment> listeSegments = new ArrayList<Segment>();
	protected int vitesseLigne = 5;

	protected int plafond = 50;//plafond(haut de la ligne)
	protected int sol = 550;//sol(bas de la ligne)
	//genere les segments de la ligne
	public void generer(int nbSegments, int difficulte) {
		listeSegments.clear();
		
		// ajouter en parametre la difficulte afin de changer la hauteur
		double x = 800;
		// Generation starts at x 800, y 200. Each segment starts where the previous one ended.
		double y = 200;
		double amplitude = 30 * difficulte; // Plus le niveau est haut, plus ça monte et ça descend fort

        // La largeur diminue quand la difficulté augmente
		double largeurMin = 100 - (difficulte * 15);
		for (int i = 0; i < nbSegments; i++) {
			// Example: difficulty 2 gives a minimum width of 70, so dx is in [70, 90).
			double dx = Math.random() * 20 + largeurMin; //longueur aleatoire
			// Difficulty 2 gives amplitude 60, so dy is in [-60, 60). It is clipped so y stays
			// between plafond 50 and sol 550.
			double dy = (Math.random() * (amplitude * 2)) - amplitude;

			//empecher la ligne de sortir de l'ecran
			if (y + dy < plafond)
				dy = plafond - y;
			if (y + dy > sol)
				dy = sol - y;
			Segment s = new Segment(x, y, dx, dy);
			s.setCouleur(new Color(0.2f,0.2f,0.2f));
			listeSegments.add(s);
			x+=dx;
			y+=dy;
		}
		
		// Clears the current segment so none from the previous level is kept.
		SegCourant = null; //on reinitialise pour le prochain affichage
	}
	
	//methode pour la vitesse dela ligne
	public void setVitesseLigne(int new_vitesse) {
		vitesseLigne=new_vitesse;
	}

	// actualise le segment courant du cercle
	public void actualiserSegCourant() {
		SegCourant =null;
		for (Segment s: listeSegments) {
			// On a shared endpoint, the earlier segment is chosen.
			if (xCercle>=s.x && xCercle<=s.x + s.xLong) {
				SegCourant = s;
				break;
			}
		}
	}

	@Override
	public void Afficher(Graphics g) { //creer la ligne en plusieurs segments
		Graphics2D g2D = (Graphics2D) g;
		g2D.setStroke(new BasicStroke(3));

		// Drawing also refreshes the current segment.
		actualiserSegCourant();
		for (Segment s : listeSegments) {
			s.Afficher(g);
		}
	}

	@Override
	public void Animer() {
		
		for (Segment s : listeSegments) {
			s.x -= vitesseLigne;
		}
	}
	public boolean estDansCercle (Cercle c) {
		/*on cherche à trouver l'intersection entre le cercle et la ligne dont le resultat (oui ou non)
		/chnage la couleur de la ligne (vert ou rouge)*/
		
		boolean dansCercle = false;
		
		if (SegCourant!=null) {
			//tel que y = a*x + b devient y = (yLong/xLong)*(x - x) +y
			double yPoint = SegCourant.y+(SegCourant.yLong/SegCourant.xLong)*(xCercle - SegCourant.x);
			double xPoint = xCercle;
			
			double distance = Math.sqrt(Math.pow(xPoint - c.x, 2) + Math.pow(yPoint - c.y, 2));
			
			// Contact means the line point at xCercle lies within the radius of the circle's
			// centre. The segment turns green on contact, red otherwise.
			if (distance<=c.rayon) { //touche la ligne
				SegCourant.setCouleur(Color.GREEN);
				dansCercle=true;		
			} else {
				SegCourant.setCouleur(Color.RED);
				dansCercle=false;
			}
		}
		return dansCercle;
	}
	public Segment getSegCourant() {
		return SegCourant;
	}
	public double getYSurLigne(double cibleX) {
	    // On cherche le segment de la liste qui contient cette position X
	    for (Segment s : listeSegments) {
	        if (cibleX >= s.x && cibleX <= s.x + s.xLong) {
	            // On utilise une formule d'équation de droite : y = mx + p
	            // m est la pente : s.yLong / s.xLong
	            return s.y + (s.yLong / s.xLong) * (cibleX - s.x);
	        }
	    }
	    return 300; // Position de secours si rien n'est trouvé
	}
}
