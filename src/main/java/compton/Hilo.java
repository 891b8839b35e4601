package compton;

/**
* Clase Hilo. Mantiene la secuencia arrancar-parar-arrancar de la animacion:
* mientras el ultimo mensaje recibido no sea 0 mueve las particulas cada pocas
* decenas de milisegundos; tras el mensaje 0 espera, sin consumir CPU, a que
* putMsg traiga otro mensaje (2 la pone de nuevo en marcha).
*/
public class Hilo extends Thread {
    ComptonApplet parent;

// Ultimo mensaje recibido. No es 0 desde el principio: la animacion arranca
// en cuanto se ejecuta el metodo jbInit().
    int msg=2;

    public Hilo(ComptonApplet applet) {
        parent=applet;
    }

// Recibe un mensaje: 0 detiene la animacion y cualquier otro la reanuda.
    public synchronized void putMsg(int msg) {
        this.msg=msg;
        notifyAll();
    }

    public void run() {
        try {
            while(true) {
                synchronized(this) {
                    while(msg==0) wait();
                }
                parent.canvas.mover();
                sleep(20);
            }
        } catch(InterruptedException e) {
// Si se interrumpe, el hilo termina.
        }
    }
}
