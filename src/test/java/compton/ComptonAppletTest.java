/*
 * Opens the applet through Visor.mostrar in a real window, sends it synthetic mouse and button
 * events on the AWT event thread, and then polls canvas fields until the expected state shows up.
 * Each test calls an abrir overload first, because punto and raton need the canvas and its origin.
 * cerrar runs after every test. It disposes the window and interrupts the animation thread, so
 * that no Hilo loop outlives its test.
 */
package compton;

import static java.awt.event.MouseEvent.MOUSE_DRAGGED;
import static java.awt.event.MouseEvent.MOUSE_PRESSED;
import static java.awt.event.MouseEvent.MOUSE_RELEASED;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.function.BooleanSupplier;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
* Pruebas del applet arrancado como lo arranca Visor: en una ventana visible,
* con los eventos entregados en el hilo de eventos de AWT. Necesitan pantalla
* (Xvfb donde no la hay).
*/
class ComptonAppletTest {
    /**
     * Set by abrir and read by cerrar. JUnit makes a new instance for each test, so these fields
     * never carry over from one test to the next.
     */
    ComptonApplet applet;
    MiCanvas canvas;
    Frame marco;

    /**
     * The args become WIDTH and HEIGHT through Visor's Etiqueta. The method returns right after
     * start(), without waiting for any painting.
     */
    void abrir(String... args) {
        applet=new ComptonApplet();
        marco=Visor.mostrar(applet, args);
        canvas=applet.canvas;
    }

// Abre el applet y espera a la primera llamada a paint, que fija el origen (orgYA el ultimo).
    void abrir() throws Exception {
        abrir("800", "450");
        esperar(() -> canvas.orgYA>0);
    }

    @AfterEach
    void cerrar() {
        marco.dispose();
        // hilo stays null when init gives up, as anchoNoNumerico shows. Interrupting the thread
        // makes its wait() or sleep() throw, and run then ends.
        if(applet.hilo!=null) applet.hilo.interrupt();
    }

    /**
     * The condition is checked before the deadline, so a condition that is already true returns at
     * once. A condition still false after 20 s fails the test.
     */
    static void esperar(BooleanSupplier condicion) throws InterruptedException {
        long fin=System.currentTimeMillis()+20000;
        while(!condicion.getAsBoolean()) {
            assertTrue(System.currentTimeMillis()<fin, "no se cumplio en 20 s");
            Thread.sleep(20);
        }
    }

// Punto a la distancia r del material, en la direccion del angulo dado.
    Point punto(double grados, double r) {
        double ang=grados*Math.PI/180;
        // y is subtracted because screen y grows downward. For example, punto(90, 100) gives
        // (orgX, orgY-100), straight above the material.
        return new Point(canvas.orgX+(int)Math.round(r*Math.cos(ang)), canvas.orgY-(int)Math.round(r*Math.sin(ang)));
    }

    void raton(int id, Point p) throws Exception {
        // Drag events carry the button-down mask, as a real drag holds the button. Press and
        // release events get no modifiers.
        int mods=id==MOUSE_DRAGGED ? InputEvent.BUTTON1_DOWN_MASK : 0;
        MouseEvent ev=new MouseEvent(canvas, id, System.currentTimeMillis(), mods, p.x, p.y, 1, false, MouseEvent.BUTTON1);
        // invokeAndWait lets the canvas handlers finish before the assertions read its fields.
        EventQueue.invokeAndWait(() -> canvas.dispatchEvent(ev));
    }

    void clic(int grados) throws Exception {
        raton(MOUSE_PRESSED, punto(grados, 100));
        raton(MOUSE_RELEASED, punto(grados, 100));
    }

    @Test
    void abreElApplet() throws Exception {
        abrir("640", "400");
        assertEquals(new Dimension(640, 400), applet.getSize());
        assertSame(applet, canvas.getParent());
        assertEquals("0", applet.textAngulo.getText());
        assertFalse(applet.textAngulo.isEditable());
        assertEquals("Nuevo", applet.btnNuevo.getLabel());
        // x passing 20 shows that the Hilo loop is calling mover.
        esperar(() -> canvas.xFotonIncidente>20);
    }

    @Test
    void fijaElAnguloConElRaton() throws Exception {
        abrir();
        clic(90);
        assertEquals(90, canvas.angulo);
        assertEquals("90", applet.textAngulo.getText());
        assertEquals(4.305E-12, canvas.lonOndaDif, 0.0005E-12);
        assertTrue(canvas.vElectron>0 && canvas.vElectron<1);
        esperar(() -> canvas.xFotonIncidente>20);
    }

    @Test
    void laAnimacionSeDetiene() throws Exception {
        abrir();
        clic(90);
        // The test expects the animation to stop by itself once the photon is above the top edge,
        // leaving the thread parked in wait() while msg is 0.
        esperar(() -> canvas.orgYA+canvas.yFoton<0);
        esperar(() -> applet.hilo.getState()==Thread.State.WAITING);
    }

    @Test
    void nuevoVuelveACero() throws Exception {
        abrir();
        clic(90);
        EventQueue.invokeAndWait(() -> applet.btnNuevo.dispatchEvent(
            new ActionEvent(applet.btnNuevo, ActionEvent.ACTION_PERFORMED, "Nuevo")));
        assertEquals(0, canvas.angulo);
        assertEquals("0", applet.textAngulo.getText());
    }

    @Test
    void histogramaA90Grados() throws Exception {
        abrir();
        // The graph is drawn on an off-screen image on the event thread. centro is copied out
        // through a one-element array, because the lambda cannot assign to a local.
        BufferedImage img=new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
        double[] centro=new double[1];
        EventQueue.invokeAndWait(() -> {
            canvas.setAngulo(90);
            canvas.grafica(img.getGraphics());
            centro[0]=canvas.centro;
        });
        assertEquals(4.305, centro[0], 0.0005);
// Cada pico lleva una linea discontinua vertical en su centro.
        int orgXG=4*canvas.cAncho;
        double escalaX=(double)(canvas.wAncho/2-orgXG)/6;
        assertTrue(pixeles(img, orgXG+(int)((1.878-1)*escalaX), Color.blue)>20);
        assertTrue(pixeles(img, orgXG+(int)((centro[0]-1)*escalaX), Color.red)>20);
    }

    /**
     * Only exact colour matches count. More than 20 in one column means a line, not a stray pixel.
     */
    static int pixeles(BufferedImage img, int x, Color color) {
        int n=0;
        for(int y=0; y<img.getHeight(); y++)
            if(img.getRGB(x, y)==color.getRGB()) n++;
        return n;
    }

    @Test
    void limitesDelRaton() throws Exception {
        abrir();
        Point a45=punto(45, 100), bajoElEje=punto(-20, 100);
// Un arrastre que no empieza en el detector no cambia nada.
        raton(MOUSE_PRESSED, punto(90, 50));
        raton(MOUSE_DRAGGED, a45);
        assertEquals(0, canvas.angulo);
// Desde el detector, fuera de la escala el angulo se queda como estaba.
        raton(MOUSE_PRESSED, punto(0, canvas.wAlto/2-2*canvas.cAlto+2.5*canvas.cAncho));
        raton(MOUSE_DRAGGED, bajoElEje);
        assertEquals(0, canvas.angulo);
        raton(MOUSE_DRAGGED, a45);
        assertEquals(45, canvas.angulo);
        assertEquals("45", applet.textAngulo.getText());
// Al soltar, el angulo se ajusta a la escala.
        raton(MOUSE_RELEASED, bajoElEje);
        assertEquals(0, canvas.angulo);
        // A point at the far left, just above the axis, is expected to snap to 160, the top of the
        // scale as this test sees it.
        raton(MOUSE_RELEASED, new Point(0, canvas.orgY-10));
        assertEquals(160, canvas.angulo);
    }

    @Test
    void anchoNoNumerico() {
        abrir("ancho", "450");
        // A non-numeric width leaves the applet with no components and no thread.
        assertEquals(0, applet.getComponentCount());
        assertNull(applet.hilo);
    }
}
