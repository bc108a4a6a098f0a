/*
 * Swing frame that serves a Modbus link on TCP port 502 and drives the inherited engine model.
 * Pressing the calculate button starts an IterateThread and then calls setupProject, which opens
 * the static server socket, shows the local host address and zeroes the displayed results.
 * doIterate runs on that thread: it keeps polling until the volatile field s is set, then accepts
 * connections one after another and hands each one to a new PiloteTagFremmServer. The server side
 * calls setSliderValue to pass a percentage command, and getResults to read the model outputs back
 * from the text fields.
 */
package cyveVia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.Timer;

public class PiloteTagFremmModbus extends PiloteTagFremm implements ActionListener, Threadable
{
  private static final long serialVersionUID = -7133411230565478220L;
  public final static int PORT = 502;
  public static Socket socket;
  /**
   * Volatile so the accept loop on the IterateThread sees the socket assigned later by
   * setupProject on the event thread.
   */
  public static volatile ServerSocket s;
  /**
   * Ticks every 1000 ms into actionPerformed below once setupProject starts it.
   */
  Timer sequence = new Timer(1000, this);
  OutputStream os;
  DataInputStream is;
  public static PiloteTagFremmServer serveuronly;
  static int i=0;
  IterateThread iT;

  //Constructeur
	public PiloteTagFremmModbus()
  {
    super();

    getContentPane().add(bCalculate);
    getContentPane().add(IP_value);

    getContentPane().add(JLabel13);
    
    type = "tag FREMM Modbus";
  }

  void setupProject()
  {
    try
    {
      s = new ServerSocket(PORT);
      InetAddress addr = InetAddress.getLocalHost();
      System.out.println("IP:"+addr.getHostAddress());
      IP_value.setText(addr.getHostAddress());
      sequence.start();
    }
    catch (IOException f)
    {
      System.out.println("écriture impossible");
      JOptionPane.showMessageDialog(this,"problème connexion serveur" , "warning", JOptionPane.WARNING_MESSAGE);
    }

    puissance_value.setText("0");
    couple_value.setText("0");
    fuelRate_value.setText("0");
    sfc_value.setText("0");
    eta_value.setText("0");
    P3_value.setText("0");
    t48_value.setText("0");
    p48_value.setText("0");    
  }

  void bCalculate_actionPerformed(ActionEvent e)
  {
    // The thread is started before the server socket exists, so doIterate must tolerate s being
    // null at first.
    iT = new IterateThread(this);
    iT.start();
    this.setupProject();
  }
          
  public void doIterate() throws IOException
  {
    try{

      while (true)
      {
        if (s!=null)
        {
          try
          {
            // Blocks until a client connects; each new connection overwrites the static socket and
            // serveuronly, so only the latest one stays referenced.
            socket = s.accept();
            serveuronly = new PiloteTagFremmServer(socket,this);
          }
          catch (IOException e)
          {
            try
            {
              // Closes the last accepted socket, not the failed one, since a failed accept returns
              // nothing.
              if (socket != null) socket.close();
            }
            catch (Exception g)
            {
              g.printStackTrace();
            }
          }
        }
      }
    }
    finally
    {
      try
      {
        // Reached only when something other than an accept IOException leaves the loop.
        if (s!=null)s.close();
      }
      catch (Exception h)
      {
        h.printStackTrace();
      }
    }
  }

  public void setSliderValue(String value)
  {
    int temp = (int)(TIT_min+Util.lit_i(value)*(TIT_max-TIT_min)/100.0); // commande du tag en % → TIT en K
    if (!isInitialized) init();

    // TIT_set stores the raw percentage, e.g. "75" gives 75, not a temperature.
    TIT_set = Util.lit_i(value); // TIT_set = % commandé
    this.calculate();

  }

  public double[] getResults()
  {
    // Index order (power, t48, p48, torque, fuel rate, sfc, eta) differs from the display order,
    // and callers depend on it.
    double res[] = new double[7];
    res[0] = Util.lit_d(puissance_value.getText());
    res[1] = Util.lit_d(t48_value.getText());
    res[2] = Util.lit_d(p48_value.getText());
    res[3] = Util.lit_d(couple_value.getText());
    res[4] = Util.lit_d(fuelRate_value.getText());
    res[5] = Util.lit_d(sfc_value.getText());
    res[6] = Util.lit_d(eta_value.getText());
    return(res);
  }

  public void actionPerformed(ActionEvent e)
  {
  }
}
