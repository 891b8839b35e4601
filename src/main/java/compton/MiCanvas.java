/*
 * Animates Compton scattering on a double-buffered AWT canvas and lets the user pick the
 * scattering angle by dragging a detector. setAngulo derives the scattered wavelength, electron
 * speed and recoil direction from the angle and resets the particle positions. mover advances
 * those positions one step per call. paint refreshes layout sizes through origen, then update
 * draws the device, histogram, wave diagram and particles into an off-screen image. Mouse handlers
 * turn pointer positions into angles from 0 to 160 degrees and send numeric messages to the
 * applet's hilo object.
 */
package compton;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class MiCanvas extends Canvas implements MouseListener, MouseMotionListener {
  
    ComptonApplet parent;
  
//  Variables globales
    int wAncho, wAlto, cAlto, cAncho, orgY, orgX, orgXA, orgYA;
    /**
     * Rebuilt on every dispositivo call, so mouse hit tests in mousePressed use the detector as
     * last drawn.
     */
    Polygon detector;
  
//  Variables del mouse
    boolean bArrastrar=false;
  
//  Variables din?micas
    int angulo=0;
  
//  Constantes utilizadas
    final double c=3E8, h=6.6256E-34, me=9.1E-31;
  
//  Variables para la situaci?n inicial (fot?n incidente el electr?n, en reposo)
    double lonOnda=1.878E-12, lonOndaDif=lonOnda; //longitud de onda inicial/tras el choque
    /**
     * vElectron is a fraction of c (see setAngulo); angElectron is in radians, measured from the
     * incident direction.
     */
    double vElectron, angElectron;
    /**
     * dx is the incident photon's step in pixels; the scattered photon keeps that step length and
     * the electron's step is scaled by vElectron.
     */
    double dx=2, dxFoton=dx, dyFoton, dxElectron, dyElectron;
    double xFotonIncidente, xFoton, yFoton, xElectron, yElectron;

//  Variables para el histograma
    double sigma=0.1, centro;  //amplitud y centro del histograma

//  Buffer para suavizar el parpadeo en la actualizaci?n de la ventana
    Image imag;
    /**
     * Draws into imag; update replaces both when the canvas size changes.
     */
    Graphics gBuffer;
    Dimension dim;
  
//  Constructor  
    public MiCanvas(ComptonApplet applet) {
        parent=applet;
// Color de inicializaci?n ventana Canvas
        setBackground(Color.white);
        addMouseListener(this);
        addMouseMotionListener(this);
    }
  
// Ajusta el ?ngulo y los par?metros f?sicos (velocidad y energ?a electr?n)
// asociados al efecto Compton.
    void setAngulo(int angulo){
        this.angulo=angulo;
        // Compton shift: h/(me*c) is about 2.427E-12 m, so at 90 degrees lonOndaDif is 1.878E-12 +
        // 2.427E-12 = 4.305E-12 m, and at 0 degrees it is unchanged.
        lonOndaDif=lonOnda+h/(me*c)*(1-Math.cos(angulo*Math.PI/180));
	// Energy conservation gives the electron's total energy as incident photon energy plus me*c^2
	// minus scattered photon energy; pe2 is its momentum squared, from E^2/c^2 - me^2*c^2.
	double pe2=(h*c/lonOnda+me*c*c-h*c/lonOndaDif)*(h*c/lonOnda+me*c*c-h*c/lonOndaDif)/(c*c)-me*me*c*c;
	// From p = gamma*m*v, v = p/sqrt(me^2 + p^2/c^2); dividing by c leaves a value below 1.
	vElectron=Math.sqrt(pe2/(me*me+pe2/(c*c)))/c;
	// Momentum along the incident direction is conserved, so pe*cos(phi) = h/lonOnda -
	// h*cos(theta)/lonOndaDif; acos returns 0 to pi.
	angElectron=Math.acos((h/lonOnda-h*Math.cos(angulo*Math.PI/180)/lonOndaDif)/Math.sqrt(pe2));
	
	dxFoton=dx*Math.cos(angulo*Math.PI/180);
	// Screen y grows downward, so the minus sign sends the photon upward, while the electron's
	// positive dy sends it below the axis.
	dyFoton=-dx*Math.sin(angulo*Math.PI/180);
	dxElectron=dx*Math.cos(angElectron)*vElectron;
	dyElectron=dx*Math.sin(angElectron)*vElectron;
	// Zeroing the positions restarts the animation with the incident photon at the left.
	xFotonIncidente=0;
	xFoton=0;
	yFoton=0;
	xElectron=0;
	yElectron=0;

	repaint();
    }
  
// Define o redefine el tama?o inicial de todos los objetos.
    void origen(Graphics g){
        wAncho=getSize().width;
        wAlto=getSize().height;
        
        cAlto=g.getFontMetrics().getHeight();
        cAncho=g.getFontMetrics().stringWidth("0");
        // The left half holds the apparatus centred at a quarter width; the right half holds the
        // collision diagram centred at three quarters.
        orgX=wAncho/4;
        orgY=wAlto/2;
        orgXA=3*wAncho/4;
        orgYA=wAlto/2;
    }
  
// Diujo del dispositivo
    void dispositivo(Graphics g){
        // Placing the source centre three character widths in makes its outer ring touch the left
        // edge.
        int orgXFuente=3*cAncho;
        g.setColor(Color.gray);
        g.fillOval(orgXFuente-3*cAncho, orgY-3*cAncho, 6*cAncho, 6*cAncho);
        g.setColor(Color.black);
        g.drawOval(orgXFuente-3*cAncho, orgY-3*cAncho, 6*cAncho, 6*cAncho);
        g.setColor(getBackground());
        g.fillOval(orgXFuente-cAncho, orgY-cAncho, 2*cAncho, 2*cAncho);
        g.setColor(Color.black);
        g.drawString("Fuente ganma", orgXFuente+4*cAncho, orgY+cAlto);
        g.drawOval(orgXFuente-cAncho, orgY-cAncho, 2*cAncho, 2*cAncho);
        g.setColor(getBackground());
        // Clears a slot through the ring to the right of the source centre, along the beam line.
        g.fillRect(orgXFuente, orgY-cAncho/4, 4*cAncho, cAncho/2);
        g.setColor(Color.red);
        g.fillOval(orgXFuente-3, orgY-3, 6, 6);
    
// Dibuja el material
        g.setColor(Color.lightGray);
        g.fillOval(orgX-cAncho, orgY-cAncho, 2*cAncho, 2*cAncho);
        g.setColor(Color.black);
        g.drawOval(orgX-cAncho, orgY-cAncho, 2*cAncho, 2*cAncho);
        g.drawString("material", orgX+cAncho, orgY+cAlto);
// Dibuja el cilindro con los ?ngulos
	double ang;
	int x1, y1, x2, y2;
	// Leaves two text lines of margin; the arc spans 0 to 160 degrees, the range the mouse
	// handlers allow.
	int radio=wAlto/2-2*cAlto;
	g.drawArc(orgX-radio, orgY-radio, 2*radio, 2*radio, 0, 160);
        for(int i=0; i<=160; i+=10){
	  ang=i*Math.PI/180;
	  x1=orgX+(int)((radio-cAncho/2)*Math.cos(ang));
	  y1=orgY-(int)((radio-cAncho/2)*Math.sin(ang));
	  x2=orgX+(int)((radio+cAncho/2)*Math.cos(ang));
	  y2=orgY-(int)((radio+cAncho/2)*Math.sin(ang));
	  g.drawLine(x1, y1, x2, y2);
	  x1=orgX+(int)((radio-3*cAncho)*Math.cos(ang));
	  y1=orgY-(int)((radio-3*cAncho)*Math.sin(ang));
	  // Only multiples of 20 get labels; labels past 90 degrees sit on the left side and shift a
	  // full character left.
	  if(i%20==0)
	    if(i>90) 
		g.drawString(String.valueOf(i), x1-cAncho, y1);
	    else
		g.drawString(String.valueOf(i), x1-cAncho/2, y1);
	}
        ang=angulo*Math.PI/180;
	x1=orgX+(int)((radio+cAncho)*Math.cos(ang));
	y1=orgY-(int)((radio+cAncho)*Math.sin(ang));
        g.setColor(Color.red);
	g.drawLine(orgX, orgY, x1, y1);

// Dibuja la l?nea del fot?n que entra
	g.setColor(Color.blue);
	g.drawLine(orgXFuente, orgY, orgX, orgY);
    

// Dibuja el detector en un ?rea a partir de un poligono
	detector=new Polygon();
	// The detector is a four-corner patch spanning angulo plus and minus 2 degrees, from
	// radio+cAncho to radio+4*cAncho.
	ang=(angulo+2)*Math.PI/180;
	x1=orgX+(int)((radio+cAncho)*Math.cos(ang));
	y1=orgY-(int)((radio+cAncho)*Math.sin(ang));
	detector.addPoint(x1, y1);
	x1=orgX+(int)((radio+4*cAncho)*Math.cos(ang));
	y1=orgY-(int)((radio+4*cAncho)*Math.sin(ang));
	detector.addPoint(x1, y1);

	ang=(angulo-2)*Math.PI/180;
	x1=orgX+(int)((radio+4*cAncho)*Math.cos(ang));
	y1=orgY-(int)((radio+4*cAncho)*Math.sin(ang));
	detector.addPoint(x1, y1);
	x1=orgX+(int)((radio+cAncho)*Math.cos(ang));
	y1=orgY-(int)((radio+cAncho)*Math.sin(ang));
	detector.addPoint(x1, y1);
        g.setColor(Color.lightGray);
	g.fillPolygon(detector);
	g.setColor(Color.black);
	g.drawPolygon(detector);
    }
  
// Dibuja el choque 
    void choque(Graphics g){
        // Maps 20*pi radians, ten wave periods, onto a quarter width; the incident wave ends at
        // orgXA.
        double x, y, escala=wAncho/4/(20*Math.PI);
	int y2, x2;
	int x1=orgXA-wAncho/4, y1=orgYA;
	g.setColor(Color.blue);
	for(x=0; x<20*Math.PI; x+=0.12*Math.PI){
	  y2=orgYA-(int)(cAlto*Math.sin(x));
	  x2=orgXA-wAncho/4+(int)(x*escala);
	  g.drawLine(x1, y1, x2, y2);
	  x1=x2;
	  y1=y2;
	}
        g.setColor(Color.red);
	x1=orgXA;
	y1=orgYA;
	// Stretches the scattered wave by lonOndaDif/lonOnda, about 2.29 at 90 degrees.
	escala*=lonOndaDif/lonOnda;
	double ang=angulo*Math.PI/180;
	for(x=0; x<20*Math.PI; x+=0.12*Math.PI){
	  y=cAlto*Math.sin(x);
	  // Rotates the point (x*escala, y) by the scattering angle; subtracting the sine term lifts
	  // it on screen.
	  y2=orgYA+(int)(y*Math.cos(ang)-x*escala*Math.sin(ang));
	  x2=orgXA+(int)(x*escala*Math.cos(ang)+y*Math.sin(ang));
	  g.drawLine(x1, y1, x2, y2);
	  x1=x2;
	  y1=y2;
	  // For angles past 90 degrees the rotated wave heads left and stops once it enters the left
	  // half.
	  if (x1<wAncho/2) break;
	}
	// At zero degrees no recoil line is drawn.
	if (angulo==0) return;
	// The recoil line runs a quarter width right and drops tan(angElectron) times that distance.
	y1=orgYA+(int)(wAncho*Math.tan(angElectron)/4);
	x1=orgXA+wAncho/4;
	g.setColor(Color.black);
	g.drawLine(orgXA, orgYA, x1, y1);
    }


    void mover() {
	// The incident photon starts at orgXA - wAncho/4, so passing wAncho/4 means it reached the
	// electron; with dx=2 and wAncho=400 that takes 51 calls.
	if(xFotonIncidente>wAncho/4) {
          xFoton+=dxFoton;
          yFoton+=dyFoton;
          xElectron+=dxElectron;
          yElectron+=dyElectron;
	} else xFotonIncidente+=dx;
	repaint();
    }

// Movimiento del electr?n y del fot?n dispersado
    void moverParticulas(Graphics g) {
        int x1, y1, x2, y2;
	// Same threshold as mover, so the drawing phase matches the motion phase.
	if(xFotonIncidente>wAncho/4) {
          x1=orgXA+(int)xFoton;
          y1=orgYA+(int)yFoton;
          g.setColor(Color.red);
          g.fillOval(x1-cAncho/2, y1-cAncho/2, cAncho, cAncho);
          x2=orgXA+(int)xElectron;
          y2=orgYA+(int)yElectron;
          g.setColor(Color.black);
          g.fillOval(x2-cAncho/2, y2-cAncho/2, cAncho, cAncho);
	  // Sends message 0 to hilo once the photon leaves the top or the right edge or enters the left
	  // half, or the electron leaves the bottom.
	  if(y1<0 || x1>wAncho || y2>wAlto || x1<wAncho/2) parent.hilo.putMsg(0);
	} else { 
	  // Before the collision, the incident photon and the electron at rest at orgXA are drawn.
	  x1=orgXA-wAncho/4+(int)xFotonIncidente;
	  g.setColor(Color.blue);
	  g.fillOval(x1-cAncho/2, orgYA-cAncho/2, cAncho, cAncho);
          g.setColor(Color.black);
          g.fillOval(orgXA-cAncho/2, orgYA-cAncho/2, cAncho, cAncho);
	}
    }
  
// Dibuja el histograma
    void grafica(Graphics g){
        int orgXG=4*cAncho, orgYG=wAlto-cAlto-cAncho;
        // The x axis covers 1 to 7 in units of 0.01 angstrom; escalaY uses integer division,
        // giving whole pixels per unit.
        double escalaX=(double)(wAncho/2-orgXG)/6, escalaY=(orgYG-wAlto/2-3*cAncho)/10;
	double x, y;
	int x1, y1;
	g.setColor(Color.black);
        g.drawLine(orgXG, orgYG, wAncho/2, orgYG);
	g.drawString("*0.01 A", wAncho/2-6*cAncho, orgYG);
	for(int i=0; i<=6; i++){
          x1=orgXG+(int)(i*escalaX);
	  g.drawLine(x1, orgYG+cAncho/2, x1, orgYG-cAncho/2);
	  String str=String.valueOf(i+1);
	  g.drawString(str, x1-g.getFontMetrics().stringWidth(str)/2, orgYG+cAlto);
	  if(i==6) break;
	  for(int j=1; j<5; j++){
            x1=orgXG+(int)((i+(double)j/5)*escalaX);
            g.drawLine(x1, orgYG+cAncho/4, x1, orgYG-cAncho/4);
	  }
	  
	}
	g.drawLine(orgXG, wAlto/2+3*cAncho, orgXG, orgYG);
	for(int i=0; i<=10; i+=2){
	  y1=orgYG-(int)(i*escalaY);
	  g.drawLine(orgXG+cAncho/2, y1, orgXG-cAncho/2, y1);
	  String str=String.valueOf(i);
	  g.drawString(str, orgXG-g.getFontMetrics().stringWidth(str)-cAncho/2, y1+cAlto/2);
	}

// Dibuja la funci?n gausiana asociada al fot?n antes del choque
        x1=orgXG;
	y1=orgYG;
	int y2, x2;
	g.setColor(Color.blue);
	sigma=0.1;
	// Converts metres to the axis unit: 1.878E-12 becomes 1.878, so the peak sits 0.878 units
	// right of the axis origin.
	centro=lonOnda*1.E12;
	// Scales so the incident peak 1/(sigma*sqrt(2*pi)) reaches 10 units; wider later curves are
	// drawn with the same scale and peak lower.
	escalaY*=sigma*Math.sqrt(2*Math.PI)*10; 
	for(x=1; x<3; x+=0.12){
	  y2=orgYG-(int)(f(x)*escalaY);
	  x2=orgXG+(int)((x-1)*escalaX);
	  g.drawLine(x1, y1, x2, y2);
	  x1=x2;
	  y1=y2;
	}
	y2=orgYG-(int)(f(centro)*escalaY);
	x2=orgXG+(int)((centro-1)*escalaX);
	// Dashed drop line from the peak to the axis, a half-width dash every cAncho.
	for(y1=y2; y1<orgYG; y1+=cAncho)
          g.drawLine(x2, y1, x2, y1+cAncho/2);

// Dibuja la funci?n gausiana asociada al fot?n tras el choque
	g.setColor(Color.red);
	// Width grows with angle, from 0.1 at 0 to about 0.544 at 160, where the peak falls to about
	// 1.84 units.
	sigma=0.1+angulo*0.5/180;
	// Same shift as setAngulo, in axis units: 4.305 at 90 degrees.
	centro=(lonOnda+h/(me*c)*(1-Math.cos(angulo*Math.PI/180)))*1.E12;
        x1=orgXG;
	y1=orgYG;
	for(x=1; x<7; x+=0.12){
	  y2=orgYG-(int)(f(x)*escalaY);
	  x2=orgXG+(int)((x-1)*escalaX);
	  g.drawLine(x1, y1, x2, y2);
	  x1=x2;
	  y1=y2;
	}
	y2=orgYG-(int)(f(centro)*escalaY);
	x2=orgXG+(int)((centro-1)*escalaX);
	for(y1=y2; y1<orgYG; y1+=cAncho)
          g.drawLine(x2, y1, x2, y1+cAncho/2);

	g.setColor(Color.black);
	// lonOnda*1E10 converts to angstrom, rounded to five decimals: 0.01878.
	String texto="radiaci\u00f3n incidente: "+(double)Math.round(lonOnda*1.E10*100000)/100000+" A";
	g.drawString(texto, wAncho/2+2*cAncho, wAlto-cAlto-cAncho);
	// Dividing centro by 100 converts to angstrom: 0.04305 at 90 degrees.
	texto="radiaci\u00f3n difundida: "+(double)Math.round(centro*100000/100)/100000+" A";
	g.drawString(texto, wAncho/2+2*cAncho, wAlto-cAncho);
    }
// Definici?n de la funci?n gausiana
    double f(double x){
        // Normal density with mean centro and spread sigma, both set by grafica just before each
        // curve.
        return Math.exp(-(x-centro)*(x-centro)/(2*sigma*sigma))/(sigma*Math.sqrt(2*Math.PI));
    }

  
// Ordena la ejecuci?n de los principales m?todos
    public void paint(Graphics g) {
        // origen must run first because update and the draw methods read the sizes and font
        // metrics it stores.
        origen(g);
	update(g);
    }
  
    public void update(Graphics g) {
        Dimension d=getSize();

        // Checking gBuffer first keeps dim from being read before it is set.
        if(gBuffer==null || d.width!=dim.width || d.height!=dim.height) {
            dim=d;
            imag=createImage(d.width, d.height);
	    gBuffer=imag.getGraphics();
        }

        gBuffer.setColor(getBackground());
        // Clears using the sizes stored by the last origen call, not d.
        gBuffer.fillRect(0, 0, wAncho, wAlto);
        dispositivo(gBuffer);
	grafica(gBuffer);
	choque(gBuffer);
	// Later layers paint over earlier ones, so particles stay on top.
	moverParticulas(gBuffer);

	g.drawImage(imag, 0, 0, null);
    }
    
// Eventos del rat?n y movimiento del dispositivo para definir ?ngulo
    public void mousePressed(MouseEvent ev) {
// la siguiente sentencia para detener el hilo y as? interactuar con el mouse
	parent.hilo.putMsg(0);
        // Dragging starts only when the press lands on the detector.
        if(detector.contains(ev.getX(), ev.getY()))
            bArrastrar=true;
    }

    public void mouseReleased(MouseEvent ev) {
        int x1, y1;
	bArrastrar=false;
          x1=ev.getX()-orgX;
          y1=orgY-ev.getY();
          // y is flipped so the angle is counterclockwise from the right; clamping means a release
          // anywhere sets an angle, e.g. below the axis gives 0.
          angulo=(int)(180*Math.atan2(y1, x1)/Math.PI);
	  if (angulo<0) angulo=0;
	  if (angulo>160) angulo=160;
          setAngulo(angulo);
          parent.textAngulo.setText(String.valueOf(angulo));
	  parent.hilo.putMsg(2);
    }
  
    public void mouseDragged(MouseEvent ev) {
        // angulo is local here: only setAngulo stores an angle inside the scale in the field.
        int x1, y1, angulo;
	if(bArrastrar){
          x1=ev.getX()-orgX;
          y1=orgY-ev.getY();
          angulo=(int)(180*Math.atan2(y1, x1)/Math.PI);
	  // Out-of-range positions are ignored, keeping the last valid angle while dragging.
	  if (angulo<0 || angulo>160) {
	    return;
	  } else {
            parent.textAngulo.setText(String.valueOf(angulo));
            setAngulo(angulo);
          }
	}
    }
    
    public void mouseClicked(MouseEvent ev) {}

    public void mouseEntered(MouseEvent ev) {}

    public void mouseExited(MouseEvent ev) {}
  
    public void mouseMoved(MouseEvent ev) {}
}
