/*
 * Bundle activator that registers PUsuarios through LazyElement and publishes two services. Both
 * services are built around hyperlinks that open the PUsuarios.fEMail form for the user
 * HistorialAuxiliar currently reports. One is an ElementoEstado status item registered without
 * properties. The other is an ElementoInfo entry whose properties carry a classTag naming
 * JXHyperlink. stop does nothing.
 */
package jalralio.seusuario;

import java.util.ArrayList;
import java.util.HashMap;

import org.jdesktop.swingx.JXHyperlink;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

import jalralio.selemento.ElementoEstado;
import jalralio.selemento.ElementoInfo;
import jalralio.selemento.LazyElement;
import jalralio.smodulos.HistorialAuxiliar;
import jalralio.sutil.MapToDictionary;

public class UsuarioActivator implements BundleActivator {

    @Override
    public void start(BundleContext context) throws Exception {
        // Gives LazyElement.registerServiceAndInit this bundle's context together with the
        // PUsuarios class.
        LazyElement.registerServiceAndInit(context, PUsuarios.class);

        // Registered with no service properties. The link is created once, when this anonymous
        // object is built, and the same component is returned on every getComponent call.
        context.registerService(ElementoEstado.class.getName(), new ElementoEstado() {

            private JXHyperlink xhMail;

            {
                xhMail = new JXHyperlink();
                xhMail.setForeground(new java.awt.Color(0, 0, 102));
                xhMail.setIcon(new javax.swing.ImageIcon(PUsuarios.class
                        .getResource("/jalralio/seusuario/resources/email20.png")));
                xhMail.setText("eMail");
                xhMail.setToolTipText("<html><center><b>Enviar eMail</b>\n</center></html>");
                xhMail.setClickedColor(new java.awt.Color(0, 0, 102));
                xhMail.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
                xhMail.setFont(new java.awt.Font("Lucida Sans", 1, 10));
                xhMail.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
                xhMail.setPreferredSize(new java.awt.Dimension(70, 22));
                xhMail.setUnclickedColor(new java.awt.Color(0, 0, 102));
                xhMail.setFocusable(false);
                xhMail.addActionListener(new java.awt.event.ActionListener() {

                    @Override
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        // Passes null and empty values for the other arguments, unlike the info
                        // link below, which fills in a recipient and a fourth argument.
                        PUsuarios.fEMail.abrir(HistorialAuxiliar.getUsuario(), null, new ArrayList<String>(), "", "");
                    }
                });
            }

            @Override
            public int getPosicion() {
                return 6;
            }

            @Override
            public javax.swing.JComponent getComponent() {
                return xhMail;
            }

            @Override
            public void setMensaje(String men) {
            }

            @Override
            public int getTipo() {
                // Position 6 and type 2 are fixed values returned on every call.
                return 2;
            }
        }, null);

        // registerService takes a Dictionary for properties, so this map is wrapped by
        // MapToDictionary. Its only entry, classTag, holds the JXHyperlink class name.
        HashMap hm = new HashMap();
        hm.put("classTag", JXHyperlink.class.getName());
        context.registerService(ElementoInfo.class.getName(), new ElementoInfo() {

            private JXHyperlink hAccMail;

            {
                hAccMail = new JXHyperlink();
                hAccMail.setText("Enviar Correo");
                hAccMail.setClickedColor(new java.awt.Color(0, 51, 255));
                hAccMail.setFocusable(false);
                hAccMail.setFont(new java.awt.Font("Lucida Sans", 1, 12));
                hAccMail.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
                hAccMail.setName("hAccMail");
                hAccMail.setPreferredSize(new java.awt.Dimension(90, 18));
                hAccMail.addActionListener(new java.awt.event.ActionListener() {

                    @Override
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        // Opens the same form as the status link, but with a fixed recipient
                        // address and a non-empty fourth argument.
                        PUsuarios.fEMail.abrir(HistorialAuxiliar.getUsuario(), "contacto@soporte.example", new ArrayList<String>(), "Duda|Sugerencia", "");
                    }
                });
            }

            @Override
            public javax.swing.JComponent getComponent() {
                return hAccMail;
            }

            @Override
            public String getNombre() {
                // Fixed name under which this entry identifies itself.
                return "mail";
            }
        }, new MapToDictionary(hm));
    }

    @Override
    public void stop(BundleContext context) throws Exception {
    }
}
