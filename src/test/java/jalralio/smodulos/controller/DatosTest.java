/*
 * Each test sets jalralio.url to a database file in its temp directory before
 * Inicio.crearEntityManagerFactory builds the factory. The checks rely on seed data: user 1 is
 * admin with password md5 "admin" and role 1, that role holds the five user-screen permissions,
 * and server 1 exists. Every controller gets the same factory through con. The tests cover lasting
 * changes after reopening, search and lookup by status, one default mail per user, random banners,
 * and the property event sent when the list is reloaded.
 */
package jalralio.smodulos.controller;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.EntityManagerFactory;
import javax.persistence.PersistenceException;

import org.apache.commons.codec.digest.DigestUtils;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.PropertyStateEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jalralio.smodulos.Inicio;
import jalralio.smodulos.jpa.Banner;
import jalralio.smodulos.jpa.Mail;
import jalralio.smodulos.jpa.Rol;
import jalralio.smodulos.jpa.ServidorMail;
import jalralio.smodulos.jpa.Usuario;

/** La capa de datos sobre una base H2 propia de cada prueba. */
class DatosTest {

    /**
     * The actions the seeded admin role must have on Sistema/Usuarios/Usuarios at level 3; any
     * other action is denied.
     */
    static final List<String> ACCIONES = List.of("agregar", "editar", "eliminar", "mail", "recargar");

    @TempDir
    Path dir;
    EntityManagerFactory emf;
    UsuarioController uc;

    @BeforeEach
    void abrir() {
        // The property must be set before the factory is built; a new temp directory gives each
        // test an empty database.
        System.setProperty("jalralio.url", "jdbc:h2:" + dir + "/bd");
        emf = Inicio.crearEntityManagerFactory();
        uc = con(new UsuarioController());
    }

    @AfterEach
    void cerrar() {
        emf.close();
    }

    <C extends Controlador> C con(C c) {
        c.setEntityManagerFactory(emf);
        return c;
    }

    Usuario admin() {
        return (Usuario) uc.find(1);
    }

    Usuario crear(String usuario, String nombre, int status) {
        // The password is md5 of "x"; the role is taken from admin.
        Usuario u = new Usuario(null, usuario, nombre, DigestUtils.md5Hex("x"), null, null, null, null, status);
        u.setRol(admin().getRol());
        uc.create(u);
        return u;
    }

    @Test
    void semillaPermisosYReinicioConservanLosCambios() {
        Usuario admin = admin();
        assertEquals("admin", admin.getUsuario());
        assertEquals(DigestUtils.md5Hex("admin"), admin.getPassword());
        assertEquals(1, admin.getStatus());
        assertEquals(1, admin.getRol().getRolId());
        PermisoController pc = con(new PermisoController());
        for (String a : ACCIONES) {
            assertTrue(pc.tienePermiso(admin.getRol(), "Sistema", "Usuarios", "Usuarios", a, 3), a);
        }
        assertFalse(pc.tienePermiso(admin.getRol(), "Sistema", "Usuarios", "Usuarios", "imprimir", 3));
        Rol cajero = new Rol("Cajero");
        con(new RolController()).create(cajero);
        assertNotNull(cajero.getRolId());
        // A newly created role has no permissions.
        assertFalse(pc.tienePermiso(cajero, "Sistema", "Usuarios", "Usuarios", "agregar", 3));

        Usuario pepe = crear("pepe", "Pepe", 1);
        assertNotNull(pepe.getUsuId());
        admin.setNombre("Jefe");
        uc.edit(admin);

        // Reopening the factory on the same file checks that edits and new rows are kept, that
        // seeding doesn't overwrite "Jefe", and that creating a user still works.
        emf.close();
        emf = Inicio.crearEntityManagerFactory();
        uc.setEntityManagerFactory(emf);
        assertEquals("Jefe", admin().getNombre());
        assertEquals("pepe", ((Usuario) uc.find(pepe.getUsuId())).getUsuario());
        assertNotNull(crear("luis", "Luis", 1).getUsuId());
    }

    @Test
    void busquedaYBuscarUsuarioRespetanElStatus() {
        Usuario pepe = crear("pepe", "Jose", 1);
        Usuario maria = crear("maria", "Maria Lopez", 0);
        Usuario borrado = crear("borrado", "Pepe Viejo", -1);

        // Matching ignores case and looks at login and name: "PEP" finds pepe but not "Pepe Viejo"
        // (status -1), and "lopez" finds maria by name even though her status is 0.
        uc.setBusqueda("PEP");
        assertEquals(List.of(pepe), uc.getListaUsuarios());
        uc.setBusqueda("lopez");
        assertEquals(List.of(maria), uc.getListaUsuarios());
        uc.setBusqueda(null);
        // A null search lists every user not marked -1, in id order: admin, pepe, maria.
        assertEquals(List.of(admin(), pepe, maria), uc.getListaUsuarios());

        // buscarUsuario(login) only finds status 1. The overload with an id also finds other
        // statuses but skips that id: borrado is found when pepe's id is given, and null when
        // borrado's own id is given.
        assertEquals(pepe, uc.buscarUsuario("pepe"));
        assertNull(uc.buscarUsuario("maria"));
        assertNull(uc.buscarUsuario("borrado"));
        assertEquals(borrado, uc.buscarUsuario("borrado", pepe.getUsuId()));
        assertNull(uc.buscarUsuario("borrado", borrado.getUsuId()));

        // Logins are unique, so a second "pepe" fails to persist.
        assertThrows(PersistenceException.class, () -> crear("pepe", "Otro", 1));
        // An empty search acts like null: the same three users.
        uc.setBusqueda("");
        assertEquals(3, uc.getListaUsuarios().size());
    }

    @Test
    void unSoloMailPredeterminadoPorUsuario() {
        Usuario admin = admin();
        Usuario pepe = crear("pepe", "Pepe", 1);
        assertNull(uc.getMailPredeterminado(admin));
        MailController mc = con(new MailController());
        ServidorMail sm = (ServidorMail) con(new ServidorMailController()).find(1);
        List<Mail> mails = new ArrayList<Mail>();
        // Mails 0 and 1 belong to admin and mail 2 to pepe.
        for (Usuario u : List.of(admin, admin, pepe)) {
            Mail m = new Mail();
            m.setUsuario(u.getUsuario() + mails.size() + "@x.com");
            m.setServidorMail(sm);
            m.setPropietario(u);
            mc.create(m);
            mails.add(m);
        }
        // Setting admin's mail 1 as default clears admin's mail 0 but leaves pepe's mail 2 as
        // default.
        mc.setPredeterminado(mails.get(2));
        mc.setPredeterminado(mails.get(0));
        mc.setPredeterminado(mails.get(1));

        mc.updateListaMails(admin);
        assertEquals(List.of(false, true),
                mc.getListaMails().stream().map(Mail::getPredeterminado).collect(Collectors.toList()));
        assertEquals(mails.get(1), uc.getMailPredeterminado(admin));
        assertEquals(mails.get(2), uc.getMailPredeterminado(pepe));
    }

    @Test
    void bannerAleatorio() {
        BannerController bc = con(new BannerController());
        // With no banners the result is null.
        assertNull(bc.getBannerAleatorio());
        for (String r : List.of("a", "b")) {
            Banner b = new Banner();
            b.setReferencia(r);
            bc.create(b);
        }
        Set<String> vistos = new HashSet<String>();
        // Sixty draws from two banners must return both.
        for (int i = 0; i < 60; i++) {
            vistos.add(bc.getBannerAleatorio().getReferencia());
        }
        assertEquals(Set.of("a", "b"), vistos);
    }

    @Test
    void laListaRecargadaTrasEditarAvisaAlBinding() {
        // The list is loaded before the listener is added, so only the reload below is counted.
        uc.setBusqueda("");
        List<Usuario> antes = uc.getListaUsuarios();
        List<PropertyStateEvent> eventos = new ArrayList<PropertyStateEvent>();
        BeanProperty<UsuarioController, List<Usuario>> p = BeanProperty.create(UsuarioController.PROP_LISTAUSUARIOS);
        p.addPropertyStateListener(uc, eventos::add);

        Usuario admin = admin();
        admin.setNombre("Otro");
        uc.edit(admin);
        uc.updateListaUsuarios();

        assertEquals(1, eventos.size());
        assertTrue(eventos.get(0).getValueChanged());
        List<Usuario> despues = uc.getListaUsuarios();
        // The event carries the new list itself: a replaced list with the same size, holding the
        // edited name.
        assertSame(despues, eventos.get(0).getNewValue());
        assertEquals(antes.size(), despues.size());
        assertNotEquals(antes, despues);
        assertEquals("Otro", despues.get(0).getNombre());
    }
}
