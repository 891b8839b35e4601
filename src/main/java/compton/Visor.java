package compton;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

/**
* Clase Visor. Hace las veces del visor de applets (appletviewer o la etiqueta
* applet de un navegador), que ya no existe: da al applet los parametros WIDTH
* y HEIGHT, lo pone en una ventana y llama a init(), start(), stop() y destroy().
* Uso: java compton.Visor [ancho [alto]]
*/
public class Visor {

    public static void main(String[] args) {
        mostrar(new ComptonApplet(), args);
    }

// Pone el applet en una ventana cuyo interior mide lo que jbInit() lee de
// WIDTH y HEIGHT, la muestra y arranca el applet.
    static Frame mostrar(final ComptonApplet applet, String[] args) {
        Frame marco=new Frame("Efecto Compton");
        applet.setStub(new Etiqueta(args));
        marco.add(applet);
        applet.init();
        int ancho=applet.getWidth(), alto=applet.getHeight();
// Crea la ventana nativa para conocer sus bordes.
        marco.addNotify();
        Insets bordes=marco.getInsets();
        marco.setSize(ancho+bordes.left+bordes.right, alto+bordes.top+bordes.bottom);
        marco.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                applet.stop();
                applet.destroy();
                System.exit(0);
            }
        });
        marco.setVisible(true);
        applet.start();
        return marco;
    }

/**
* Hace de la etiqueta applet: WIDTH y HEIGHT son el primer y el segundo
* argumento de la linea de ordenes, 800 y 450 si faltan.
*/
    static class Etiqueta implements AppletStub {
        String[] args;

        Etiqueta(String[] args) {
            this.args=args;
        }

        public String getParameter(String name) {
            if("WIDTH".equalsIgnoreCase(name)) return args.length>0 ? args[0] : "800";
            if("HEIGHT".equalsIgnoreCase(name)) return args.length>1 ? args[1] : "450";
            return null;
        }

        public boolean isActive() { return true; }

        public URL getDocumentBase() { return null; }

        public URL getCodeBase() { return null; }

        public AppletContext getAppletContext() { return null; }

        public void appletResize(int width, int height) {}
    }
}
