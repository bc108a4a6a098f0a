/*
 * Tests for the gas turbine pilot in two ways. One calls the pilot directly, setting its command,
 * calculating, and checking the displayed power, torque, fuel rate and temperature against the
 * project's process energies. The other drives the Modbus frame over a loopback TCP socket with
 * hand-built Modbus TCP frames, checking a register write, a read of the float results and the
 * exception replies.
 */
package cyveVia;

import static org.junit.jupiter.api.Assertions.*;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;

import rg.thopt.Projet;
import rg.thopt.Runner;

class GasTurbineTest {

    static final String[] TURBINE = {
        "gas\tname=air\tN2=0.7729\tO2=0.2073\tAr=0.0092\tH2O=0.0106",
        "gas\tname=natural gas\tCH4 ` méthane=0.9\tN2=0.05\tCO2=0.05",
        "point\tname=2\tsubst=air\tT=288.15\tP=1.01325", "point\tname=3\tsubst=air\tT=700\tP=15",
        "point\tname=4\tsubst=air\tT=1300\tP=14.5", "point\tname=48\tsubst=air\tT=1000\tP=4",
        "point\tname=5\tsubst=air\tT=800\tP=1.05", "point\tname=fuel\tsubst=natural gas\tT=288.15\tP=20",
        "process\tname=compresseur\tamont=2\taval=3\tflow=20\ttype=Compression\teta=0.85",
        "process\tname=chambre de combustion\tamont=3\taval=4\tflow=20\ttype=Exchange",
        "process\tname=turbine HP\tamont=4\taval=48\tflow=20\ttype=Expansion\teta=0.88",
        "process\tname=turbine de puissance\tamont=48\taval=5\tflow=20\ttype=Expansion\teta=0.9",
        "pilot\tclass=PiloteTagFremm\tN_value=3000"};

    @Test
    void gasTurbineOperatingPoints() throws Exception {
        Projet proj = TestProjects.calc(TURBINE);
        // Runner.pilot gives the pilot instance for the project. init must run before the command
        // is set and calculate is called.
        PiloteTagFremm p = (PiloteTagFremm) Runner.pilot(proj, "PiloteTagFremm");
        p.init();
        p.TIT_set = 80;
        p.calculate();
        // A command of 80 gives a turbine inlet temperature of 400 + 0.8 × 950 = 1160 K at point
        // 4.
        assertEquals(400. + 0.8*950., proj.points.get("4").T, 1e-9);
        // Net power is the output of the two turbines less the compressor energy, with the process
        // energies negated to become positive outputs.
        double power = -proj.processes.get("turbine HP").energy() - proj.processes.get("turbine de puissance").energy()
            - proj.processes.get("compresseur").energy();
        assertEquals(power, Util.lit_d(p.puissance_value.getText()), 0.05);
        // Torque in N·m: the power in kW × 1000 over the angular speed at 3000 rpm, 2π × 3000 / 60
        // ≈ 314.16 rad/s.
        assertEquals(power*1000./(2.*Math.PI*3000./60.), Util.lit_d(p.couple_value.getText()), 0.05);
        double fuel = proj.processes.get("chambre de combustion").energy()/proj.substances.get("natural gas").getLHV();
        assertEquals(fuel, Util.lit_d(p.fuelRate_value.getText()), 1e-4);
        assertEquals(proj.points.get("48").T - 273.15, Util.lit_d(p.t48_value.getText()), 0.05);
        // a higher command, a hotter turbine and more power
        p.TIT_set = 95;
        p.calculate();
        assertTrue(Util.lit_d(p.puissance_value.getText()) > power + 1000.);
        p.dispose();
    }

    /**
     * Sends a Modbus TCP header (transaction 7, protocol 0, length = PDU bytes + unit byte, unit
     * 1) followed by the PDU. It then checks the echoed header and returns the reply PDU, which
     * includes the function byte.
     */
    static byte[] request(DataOutputStream out, DataInputStream in, int... pdu) throws Exception {
        out.writeShort(7);
        out.writeShort(0);
        out.writeShort(pdu.length + 1);
        out.writeByte(1);
        for (int b : pdu) out.writeByte(b);
        assertEquals(7, in.readShort());
        assertEquals(0, in.readShort());
        byte[] reply = new byte[in.readShort() - 1];
        assertEquals(1, in.readByte());
        in.readFully(reply);
        return reply;
    }

    @Test
    void modbusCommandAndResults() throws Exception {
        TestProjects.load(TURBINE);
        PiloteTagFremmModbus frame = new PiloteTagFremmModbus();
        // the pilot's accept loop, started before its server socket as the Calculate button does,
        // on a port of this machine's loopback
        IterateThread loop = new IterateThread(frame);
        loop.setDaemon(true);
        loop.start();
        Thread.sleep(300);
        // Port 0 lets the system choose a free port; the client reads it back with getLocalPort.
        PiloteTagFremmModbus.s = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        try (Socket client = new Socket(InetAddress.getLoopbackAddress(), PiloteTagFremmModbus.s.getLocalPort())) {
            client.setSoTimeout(10000);
            DataOutputStream out = new DataOutputStream(client.getOutputStream());
            DataInputStream in = new DataInputStream(client.getInputStream());
            // write the command 90 % into register 0
            assertArrayEquals(new byte[] {6, 0, 0, 0, 90}, request(out, in, 6, 0, 0, 0, 90));
            assertEquals(90, frame.TIT_set);
            // Function 3 reads 14 registers from 0. The byte count is 28, holding 7 big-endian
            // floats that must equal the results cast to float.
            byte[] reply = request(out, in, 3, 0, 0, 0, 14);
            assertEquals(28, reply[1]);
            java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(reply, 2, 28);
            double[] results = frame.getResults();
            for (int i = 0; i < 7; i++) assertEquals((float) results[i], b.getFloat(), 0.);
            assertTrue(results[0] > 0);
            // an unsupported function, then the server goes on
            assertArrayEquals(new byte[] {(byte) 0x81, 1}, request(out, in, 1, 0, 0, 0, 8));
            assertArrayEquals(new byte[] {(byte) 0x84, 2}, request(out, in, 4, 0, 12, 0, 4));
            assertEquals(4, request(out, in, 4, 0, 0, 0, 2)[1]);
        }
        frame.dispose();
    }
}
