package compton;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;

/**
* Clase ComptonApplet. El m?todo jbInit crea todos los componentes y
* eventos de la ventana.
*/
public class ComptonApplet extends Applet {
    /**
     * Created in jbInit, not here, because its constructor needs this applet, and the canvas mouse
     * handlers reach hilo and textAngulo through it.
     */
    MiCanvas canvas;
    Panel Panel2 = new Panel();
    Panel Panel6 = new Panel();
    Panel Panel5 = new Panel();
    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    FlowLayout flowLayout6 = new FlowLayout();
    BorderLayout borderLayout8 = new BorderLayout();
    TextField textAngulo = new TextField();
    Label label1 = new Label();
    FlowLayout flowLayout2 = new FlowLayout();
    Button btnNuevo = new Button();
    BorderLayout borderLayout3 = new BorderLayout();
    
// Objeto de tipo Hilo, aunque inicialmente sin enlazar, dentro
// de la p?gina Web.
    Hilo hilo;    
 
// Con el m?todo init() comienza la ejecuci?n de la aplicaci?n Java.
// Aqu? se llama al m?todo jbInit()
    public void init() {
        try {
            jbInit();
        } catch (Exception e) {
            // Only the stack trace is printed, so a failure leaves the applet with whatever
            // components were added before it.
            e.printStackTrace();
        }
    }

// jbInit() contruye el panel y los objetos dentro de ?l con sus dimensiones 
    public void jbInit() throws Exception{
// Se obtienen del "applet" el ancho y el alto de la ventana Canvas.    
        int ancho=Integer.parseInt(this.getParameter("WIDTH"));
        // A missing or non-numeric WIDTH or HEIGHT parameter makes parseInt throw, which stops
        // jbInit before any component is built.
        int alto=Integer.parseInt(this.getParameter("HEIGHT"));
	this.setSize(new Dimension(ancho, alto));
        
// Crea el hilo a partir de la clase Hilo. Este hilo se activa al ejecutarse 
// el m?todo jbInit()      
        hilo= new Hilo(this);
        canvas = new MiCanvas(this);
  
        Panel2.setBackground(Color.lightGray);
        Panel5.setBackground(Color.gray);
        Panel2.setLayout(borderLayout3);
        Panel5.setLayout(flowLayout6);
        Panel6.setLayout(flowLayout2);
        this.setLayout(borderLayout8);
        flowLayout6.setVgap(1);
        label1.setText("Angulo");
        flowLayout2.setAlignment(FlowLayout.LEFT);
	flowLayout2.setVgap(1);
	btnNuevo.setLabel("Nuevo");
        btnNuevo.addActionListener(new ComptonApplet_btnNuevo_actionAdapter(this));
	textAngulo.setColumns(2);
	textAngulo.setText ("0");
        this.add(canvas, BorderLayout.CENTER);
        this.add(Panel2, BorderLayout.SOUTH);
        Panel2.add(Panel6, BorderLayout.WEST);
        Panel2.add(Panel5, BorderLayout.CENTER);
        Panel5.add(btnNuevo, null);
        Panel6.add(label1, null);
        Panel6.add(textAngulo, null);
        // The angle changes only through the canvas mouse handlers and the Nuevo button.
        textAngulo.setEditable(false);
// Se comienza la ejecuci?n del hilo. Este hilo se encargar? de mantener
// la secuencia arrancar-parar-arrancar... de toda la aplicaci?n.
        hilo.start();                
    }

  /**
   * Only the angle and the text field are reset; hilo gets no message here.
   */
  void btnNuevo_actionPerformed(ActionEvent e) { //vuelve a calcular de nuevo
    canvas.setAngulo(0);
    textAngulo.setText("0");  
    }
  
  public String getAppletInfo() {
    return "(C) Nombre Apellido. Universidad Ejemplo (Espa\u00f1a)";
  }
}
