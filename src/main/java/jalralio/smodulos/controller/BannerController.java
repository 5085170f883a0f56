/*
 * Picks one Banner at random for callers; the other operations come from Controlador.
 */
package jalralio.smodulos.controller;

import java.util.List;
import java.util.Random;

import javax.persistence.EntityManager;

import jalralio.smodulos.jpa.Banner;

public class BannerController extends Controlador {

    private final Random random = new Random();

    public BannerController() {
        super(Banner.class);
    }

    /**
     * Un banner elegido al azar, o null si no hay ninguno.
     */
    public Banner getBannerAleatorio() {
        EntityManager em = getEntityManager();
        try {
            long n = em.createQuery("SELECT COUNT(b) FROM Banner b", Long.class).getSingleResult();
            if (n == 0) {
                return null;
            }
            List<Banner> l = em.createQuery("SELECT b FROM Banner b ORDER BY b.banId", Banner.class)
                    .setFirstResult(random.nextInt((int) n)).setMaxResults(1).getResultList();
            return l.isEmpty() ? null : l.get(0);
        } finally {
            em.close();
        }
    }
}
