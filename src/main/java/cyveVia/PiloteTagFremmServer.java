package cyveVia;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
   serves one Modbus TCP client of the gas turbine pilot, on its own thread, until it disconnects.
   Register map: holding register 0 is the TIT command in % of its range, written with the
   function 6 (write single register) or 16 (write multiple registers); registers 0 to 13, read
   with the function 3 (read holding registers) or 4 (read input registers), hold the 7 results
   of getResults as 32-bit IEEE floats, high word first: power (kW), t48 (°C), p48 (bar), torque
   (N.m), fuel rate (kg/s), sfc (kg/kWh), efficiency. Other functions get the exception 1, other
   registers the exception 2.
*/
public class PiloteTagFremmServer extends Thread {

    Socket socket;
    PiloteTagFremmModbus frame;

    public PiloteTagFremmServer(Socket socket, PiloteTagFremmModbus frame) throws IOException {
        this.socket = socket;
        this.frame = frame;
        start();
    }

    public void run() {
        try {
            DataInputStream is = new DataInputStream(socket.getInputStream());
            OutputStream os = socket.getOutputStream();
            while (true) {
                // en-tete MBAP : transaction, protocole, longueur, unite
                byte[] header = new byte[7];
                is.readFully(header);
                byte[] pdu = new byte[((header[4] & 0xff) << 8 | (header[5] & 0xff)) - 1];
                is.readFully(pdu);
                // one client's request at a time on the frame
                byte[] reply;
                synchronized (frame) {
                    reply = reply(pdu);
                }
                header[4] = (byte) ((reply.length + 1) >> 8);
                header[5] = (byte) (reply.length + 1);
                os.write(header);
                os.write(reply);
                os.flush();
            }
        } catch (IOException e) {
            // the client is gone
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    static int word(byte[] b, int i) {
        return (b[i] & 0xff) << 8 | (b[i + 1] & 0xff);
    }

    /** the reply PDU to a request PDU */
    byte[] reply(byte[] pdu) {
        int function = pdu[0] & 0xff;
        if (function == 6 || function == 16) {
            if (word(pdu, 1) != 0) return new byte[] {(byte) (function | 0x80), 2};
            frame.setSliderValue(Integer.toString(word(pdu, function == 6 ? 3 : 6)));
            return java.util.Arrays.copyOf(pdu, 5);
        }
        if (function == 3 || function == 4) {
            int start = word(pdu, 1), count = word(pdu, 3);
            if (count < 1 || start + count > 14) return new byte[] {(byte) (function | 0x80), 2};
            double[] results = frame.getResults();
            byte[] reply = new byte[2 + 2*count];
            reply[0] = (byte) function;
            reply[1] = (byte) (2*count);
            for (int r = 0; r < count; r++) {
                int bits = Float.floatToIntBits((float) results[(start + r)/2]);
                int w = (start + r)%2 == 0 ? bits >>> 16 : bits & 0xffff;
                reply[2 + 2*r] = (byte) (w >> 8);
                reply[3 + 2*r] = (byte) w;
            }
            return reply;
        }
        return new byte[] {(byte) (function | 0x80), 1};
    }
}
