/*
 * Sends a client an HTML e-mail about their electronic wallet on a background thread, so the
 * caller never waits for the mail server. enviarMail starts the thread and keeps only the client's
 * well-formed addresses, using isEmailValid. It loads the template through obtenerHtml, fills its
 * ${...} placeholders with client, movement and balance data, and attaches an inline image chosen
 * by the shared BannerController. It then connects over SMTP and sends. Amounts, and the account
 * password, are stored encrypted and are decrypted with jasypt just before use. Any failure is
 * logged and never reaches the caller.
 */
package jalralio.seusuario.mail;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;
import javax.persistence.EntityManagerFactory;

import org.apache.commons.codec.binary.Base64;
import org.jasypt.util.text.BasicTextEncryptor;

import jalralio.selemento.Propiedades;
import jalralio.smodulos.controller.BannerController;
import jalralio.smodulos.jpa.Banner;
import jalralio.smodulos.jpa.Cliente;
import jalralio.smodulos.jpa.Empresa;
import jalralio.smodulos.jpa.Mail;
import jalralio.smodulos.jpa.Moneda;
import jalralio.smodulos.jpa.MovimientoMon;
import jalralio.smodulos.jpa.ServidorMail;
import jalralio.smodulos.jpa.VentaConf;

public class MonederoMail
{

    /**
     * One static instance for all sends: each sending thread sets its EntityManagerFactory on it
     * just before asking for a random banner.
     */
    private static BannerController bannerController = new BannerController();

    /**
     * Envío de correo electrónico en peticiones asyncronas.
     * <p>
     * Se realiza <code>Thread.currentThread().setContextClassLoader</code> con el ClassLoader de
     * <code>javax.mail.Session</code> mientras se envía el correo.
     *
     * @param empresa Empresa, se usa su nombre
     * @param mail Contiene los datos del servidor de correo electrónico
     * @param cli Cliente, se necesita el id, nombre, e-mail y representante
     * @param vc Configuración 
     * @param saldo Saldo actual
     * @param ultMov Ultimo movimiento
     * @param penultMov Penultimo movimiento, puede ser null
     * @param moneda Moneda
     * @param emf Para obtener el Banner de forma aleatoria
     */
    public static void enviarMail(final Empresa empresa,
                                  final Mail mail,
                                  final Cliente cli,
                                  final VentaConf vc,
                                  final BigDecimal saldo,
                                  final MovimientoMon ultMov,
                                  final MovimientoMon penultMov,
                                  final Moneda moneda,
                                  final EntityManagerFactory emf)
    {
        //ejecuta la tarea en segundo plano
        new Thread(new Runnable()
        {
            // Runs on the new thread; any exception inside is caught below and only logged, since
            // nothing can return it to the caller of enviarMail.
            @Override
            public void run()
            {
                // Kept so the finally block can restore it, including after the early returns for
                // no valid address or an empty template.
                ClassLoader tcl = Thread.currentThread().getContextClassLoader();
                try
                {
                    //coloca el ClassLoader de javax.mail como contextClassLoader
                    Thread.currentThread().setContextClassLoader(Session.class.getClassLoader());
                    // SMTP properties come from the stored server record; authentication is always
                    // requested, and STARTTLS only when the record enables it.
                    ServidorMail smail = mail.getServidorMail();
                    Properties props = new Properties();
                    props.put("mail.transport.protocol", smail.getProtocolo());
                    props.setProperty("mail.smtp.host", smail.getHost());
                    if (smail.getStarttls())
                    {
                        props.setProperty("mail.smtp.starttls.enable", "true");
                    }
                    props.setProperty("mail.smtp.auth", "true");
                    Session mailSession = Session.getInstance(props);
                    mailSession.setDebug(true);
                    // Obtained before the message is built, but the connection itself is opened
                    // only after the whole message is ready.
                    Transport transport = mailSession.getTransport();

                    MimeMessage message = new MimeMessage(mailSession);
                    message.setSubject("Monedero Electrónico en " + empresa.getNombre(), "UTF-8");

                    //valida direccion de correo eletronico y las agrega a la lista (lMails)
                    String para = cli.getMail();
                    String[] direcciones = para.replaceAll(" ", "").split(",");
                    List<InternetAddress> lMails = new ArrayList<>();
                    for (String direccion : direcciones)
                    {
                        if (isEmailValid(direccion))
                        {
                            lMails.add(new InternetAddress(direccion));
                        }
                    }
                    // With no usable address nothing is built or sent.
                    if (lMails.isEmpty())
                    {
                        return;
                    }

                    // Sized array so toArray fills it in place instead of allocating another.
                    InternetAddress[] add = new InternetAddress[lMails.size()];
                    add = lMails.toArray(add);

                    message.addRecipients(Message.RecipientType.TO, add);
                    String nomEmp = empresa.getNombre();
                    // The sender address is the mail account's user name, shown under the company
                    // name, both encoded as UTF-8.
                    message.setFrom(new InternetAddress(mail.getUsuario(), nomEmp, "UTF-8"));

                    //Create Multipart E-Mail.
                    Multipart mp = new MimeMultipart();

                    // Create the message
                    BodyPart part = new MimeBodyPart();

                    // Form the HTML message
                    bannerController.setEntityManagerFactory(emf);
                    // May be null when no banner is chosen; the null case is handled both in the
                    // placeholders and in the image part.
                    Banner banSel = bannerController.getBannerAleatorio();
                    String html = obtenerHtml();
                    // obtenerHtml returns "" when the template cannot be opened or read, and the
                    // send is then abandoned.
                    if (html.isEmpty())
                    {
                        return;
                    }
                    //  img a mostrar
                    html = html.replace("${href}", (banSel == null) ? "" : banSel.getReferencia());
                    html = html.replace("${alt}", (banSel == null) ? "" : banSel.getReferencia());
                    //  valores del cliente
                    html = html.replace("${nombreEmpresa}", empresa.getNombre());
                    html = html.replace("${noCliente}", cli.getCliId().toString());
                    html = html.replace("${nombreCliente}", cli.getNombre());
                    html = html.replace("${representanteCliente}", cli.getRepresentante());
                    html = html.replace("${moneda}", moneda.getAbr());
                    //  Ultimo movimiento
                    html = html.replace("${tipoMovimiento}", (ultMov.getTipo() == 0) ? "ENTRADA" : "SALIDA");
                    html = html.replace("${detalleMovimiento}", ultMov.getComentario());
                    //  cargar valores securizados
                    BasicTextEncryptor btep = new BasicTextEncryptor();
                    // The key is the client id as text, e.g. id 42 gives "42"; the points and coin
                    // amounts of each movement are stored encrypted under it.
                    btep.setPassword(cli.getCliId()+"");
                    html = html.replace("${movimientoPuntos}", btep.decrypt(ultMov.getPuntos()));
                    html = html.replace("${movimientoMoneda}", btep.decrypt(ultMov.getMonedas()));
                    //  Penultimo movimiento
                    if (penultMov != null)
                    {
                        // The second movement uses the same rules and the same key as the first.
                        html = html.replace("${tipoMovimiento2}", (penultMov.getTipo() == 0) ? "ENTRADA" : "SALIDA");
                        html = html.replace("${detalleMovimiento2}", penultMov.getComentario());
                        //  cargar valores securizados
                        html = html.replace("${movimientoPuntos2}", btep.decrypt(penultMov.getPuntos()));
                        html = html.replace("${movimientoMoneda2}", btep.decrypt(penultMov.getMonedas()));
                    }
                    else
                    {
                        // Without a penultimate movement its placeholders are blanked so no ${...}
                        // text reaches the client.
                        html = html.replace("${tipoMovimiento2}", "");
                        html = html.replace("${detalleMovimiento2}", "");
                        html = html.replace("${movimientoPuntos2}", "");
                        html = html.replace("${movimientoMoneda2}", "");
                    }
                    //  total
                    html = html.replace("${totalPuntos}", saldo.multiply(BigDecimal.valueOf(vc.getPuntos())).toBigInteger().toString());
                    // The line above shows points as saldo times the configured points per unit,
                    // truncated to an integer, e.g. 12.50 × 10 = 125.0 gives 125; here the balance
                    // itself is written as BigDecimal text.
                    html = html.replace("${totalMoneda}", saldo.toString());

                    // The filled page becomes the first part of the multipart; the image follows
                    // as the second.
                    part.setContent(html, "text/html; charset=ISO-8859-1");

                    //Add part one
                    mp.addBodyPart(part);
                    
                    //imagen del Banner seleccionado o, si no hay, una imagen por defecto
                    DataSource fds = new ByteArrayDataSource(
                            (banSel == null) ? Base64.decodeBase64(Propiedades.getImagenAleatoria().getProperty("gmi")) : banSel.getImagen(),
                            "image/jpg");
                    // Create the message part 
                    MimeBodyPart mbpi = new MimeBodyPart();
                    // Set the right DataHandler
                    mbpi.setDataHandler(new DataHandler(fds));
                    // Asignamos un idPart para despues poder referenciarlo desde el html
                    mbpi.setHeader("Content-ID", "<imagen>");
                    // Se especifica que sera inline
                    mbpi.setDisposition(MimeBodyPart.INLINE);
                    //Add img part
                    mp.addBodyPart(mbpi);
                    //Set the Multipart's to be the email's content
                    message.setContent(mp);

                    // The stored password is decrypted with the account user name as key, then
                    // used with the explicit host and port to authenticate.
                    BasicTextEncryptor bte = new BasicTextEncryptor();
                    bte.setPassword(mail.getUsuario());
                    transport.connect(smail.getHost(), smail.getPuerto(), mail.getUsuario(), bte.decrypt(mail.getPwd()));
                    try
                    {
                        // Sends to exactly the addresses added as TO above.
                        transport.sendMessage(message, message.getAllRecipients());
                    } finally
                    {
                        // Closes the connection whether or not sending succeeded.
                        transport.close();
                    }

                } catch (MessagingException ex)
                {
                    // Mail errors are logged only; the thread then ends after restoring the class
                    // loader.
                    Logger.getLogger(MonederoMail.class.getName()).log(Level.SEVERE, null, ex);
                } catch (Exception ex)
                {
                    // Catches everything else, e.g. a decryption failure or a missing field, so
                    // the thread never dies with an uncaught exception.
                    Logger.getLogger(MonederoMail.class.getName()).log(Level.SEVERE, null, ex);
                }
                finally
                {
                    //reestablece el ContextClassLoader
                    Thread.currentThread().setContextClassLoader(tcl);
                }
            }
        }).start();
    }

    private static boolean isEmailValid(String email)
    {
        boolean isValid = false;
        // The pattern is compiled again on every call.
        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        if (matcher.matches())
        {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Reads the template file "puntos.html" from the location Propiedades supplies, decoding it as
     * UTF-8, and returns its whole text. It returns "" when the file cannot be opened or read,
     * which enviarMail treats as a reason not to send.
     */
    private static String obtenerHtml()
    {
        InputStream is = null;
        try
        {
            is = new FileInputStream(Propiedades.getMailFile("puntos.html"));
        } catch (IOException ex)
        {
            // An open failure is only logged; the null stream then leads to the final empty
            // return.
            Logger.getLogger(MonederoMail.class.getName()).log(Level.SEVERE, null, ex);
        }
        if (is != null)
        {
            Writer writer = new StringWriter();
            // Copies in 1024-character chunks until read returns -1 at end of file.
            char[] buffer = new char[1024];
            try
            {
                Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1)
                {
                    writer.write(buffer, 0, n);
                }
            } catch (IOException ex)
            {
                Logger.getLogger(MonederoMail.class.getName()).log(Level.SEVERE, null, ex);
                // A read error discards any partial text, so a half-read template is never sent.
                return "";
            } finally
            {
                try
                {
                    // Closing the underlying file stream also covers the reader wrapped around it.
                    is.close();
                } catch (IOException ex)
                {
                    Logger.getLogger(MonederoMail.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            // The complete template, still containing its ${...} placeholders.
            return writer.toString();
        }
        // Reached only when the file could not be opened.
        return "";
    }
}
