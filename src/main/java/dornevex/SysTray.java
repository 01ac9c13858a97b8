/*
 * Puts an icon in the desktop system tray with a two-item popup menu. "Sobre" shows an information
 * balloon with DadosConstantes.textoSystray, and "Sair" ends the process. The constructor fails if
 * the tray cannot take the icon.
 */
package dornevex;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SysTray
{ 
    public SysTray() throws AWTException
    {
        final DadosConstantes g_dadosconst = new DadosConstantes();
        
        // getSystemTray throws UnsupportedOperationException on platforms without a system tray.
        final SystemTray tray= SystemTray.getSystemTray();
        // Loaded from the classpath, so the image must be packaged with the application.
        Image image= Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/imagens/x.gif"));
        PopupMenu popup= new PopupMenu();
        MenuItem sobreItem= new MenuItem("Sobre");
        MenuItem defaultItem= new MenuItem("Sair");       
        popup.add(sobreItem);
        popup.add(defaultItem);       
        
        
        // The tooltip is built from the product name and version constants.
        final TrayIcon trayIcon= new TrayIcon(image, DadosConstantes.produto + " " + DadosConstantes.versao + " - Acmesoft", popup);
       
        
        ActionListener sobreListener= new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                trayIcon.displayMessage("Sobre", DadosConstantes.textoSystray, TrayIcon.MessageType.INFO);
            }
        };
        
        ActionListener exitListener= new ActionListener()
        {
            public void actionPerformed(ActionEvent e) 
            {                
                // Terminates the whole JVM, not just the tray icon.
                System.exit(0);
            }
        };
        
        
        
        // Scales the image to fit the tray's icon slot.
        trayIcon.setImageAutoSize(true);        
        defaultItem.addActionListener(exitListener);
        sobreItem.addActionListener(sobreListener);
        // Added last, after the listeners are wired; throws AWTException if the tray rejects the
        // icon.
        tray.add(trayIcon);   
    }    
}
