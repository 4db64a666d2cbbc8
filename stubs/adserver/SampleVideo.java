/*
 * Stand-in for the media of a video ad, which the ad server stand-in serves as /video.mp4: an MP4
 * file written here, holding one H.264 track (Baseline profile, 16x16, one blue frame shown for a
 * second, coded as a single I_PCM macroblock). Test and example class path only; not part of the
 * SDK.
 */
package adserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class SampleVideo {

    private static final int SIZE = 16;
    private static final int TIMESCALE = 1000;
    private static final int DURATION = 1000;

    /** The whole MP4 file: ftyp, moov, then the frame in mdat. */
    static byte[] mp4() throws IOException {
        byte[] sps = nal(0x67, sps());
        byte[] pps = nal(0x68, pps());
        byte[] frame = nal(0x65, idrSlice());
        byte[] sample = new Box().i32(frame.length).bytes(frame).data();

        byte[] ftyp = new Box().str("isom").i32(512).str("isom").str("iso2").str("avc1").str("mp41").box("ftyp");
        int moovSize = moov(sps, pps, sample.length, 0).length;
        byte[] moov = moov(sps, pps, sample.length, ftyp.length + moovSize + 8);
        byte[] mdat = new Box().bytes(sample).box("mdat");
        return new Box().bytes(ftyp).bytes(moov).bytes(mdat).data();
    }

    private static byte[] moov(byte[] sps, byte[] pps, int sampleSize, int sampleOffset) throws IOException {
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        Box mvhd = new Box().i32(0).i32(0).i32(0).i32(TIMESCALE).i32(DURATION).i32(0x10000).i16(0x100).zeros(10);
        Box tkhd = new Box().i32(3).i32(0).i32(0).i32(1).i32(0).i32(DURATION).zeros(8).i16(0).i16(0).i16(0).i16(0);
        for (int m : matrix) {
            mvhd.i32(m);
            tkhd.i32(m);
        }
        mvhd.zeros(24).i32(2);
        tkhd.i32(SIZE << 16).i32(SIZE << 16);

        byte[] avcC = new Box().i8(1).i8(66).i8(0xC0).i8(10).i8(0xFF).i8(0xE1).i16(sps.length).bytes(sps)
                .i8(1).i16(pps.length).bytes(pps).box("avcC");
        byte[] avc1 = new Box().zeros(6).i16(1).zeros(16).i16(SIZE).i16(SIZE).i32(0x480000).i32(0x480000)
                .i32(0).i16(1).zeros(32).i16(0x18).i16(0xFFFF).bytes(avcC).box("avc1");
        byte[] stbl = new Box()
                .bytes(new Box().i32(0).i32(1).bytes(avc1).box("stsd"))
                .bytes(new Box().i32(0).i32(1).i32(1).i32(DURATION).box("stts"))
                .bytes(new Box().i32(0).i32(1).i32(1).i32(1).i32(1).box("stsc"))
                .bytes(new Box().i32(0).i32(0).i32(1).i32(sampleSize).box("stsz"))
                .bytes(new Box().i32(0).i32(1).i32(sampleOffset).box("stco"))
                .box("stbl");
        byte[] dinf = new Box().bytes(new Box().i32(0).i32(1).bytes(new Box().i32(1).box("url ")).box("dref")).box("dinf");
        byte[] minf = new Box().bytes(new Box().i32(1).zeros(8).box("vmhd")).bytes(dinf).bytes(stbl).box("minf");
        byte[] mdhd = new Box().i32(0).i32(0).i32(0).i32(TIMESCALE).i32(DURATION).i16(0x55C4).i16(0).box("mdhd");
        byte[] hdlr = new Box().i32(0).i32(0).str("vide").zeros(12).str("VideoHandler").i8(0).box("hdlr");
        byte[] mdia = new Box().bytes(mdhd).bytes(hdlr).bytes(minf).box("mdia");
        byte[] trak = new Box().bytes(tkhd.box("tkhd")).bytes(mdia).box("trak");
        return new Box().bytes(mvhd.box("mvhd")).bytes(trak).box("moov");
    }

    /** Baseline, level 1.0, one 16x16 macroblock, frame numbers of 4 bits, picture order type 2. */
    private static byte[] sps() {
        Bits b = new Bits();
        b.u(8, 66).u(8, 0xC0).u(8, 10).ue(0).ue(0).ue(2).ue(1).u(1, 0).ue(0).ue(0).u(1, 1).u(1, 1).u(1, 0).u(1, 0);
        return b.trailing();
    }

    /** CAVLC, no slice groups, QP 26, no deblocking control. */
    private static byte[] pps() {
        Bits b = new Bits();
        b.ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0).se(0).se(0).se(0).u(1, 0).u(1, 0).u(1, 0);
        return b.trailing();
    }

    /** The IDR picture: an I slice whose one macroblock is I_PCM, its samples given as they are. */
    private static byte[] idrSlice() {
        Bits b = new Bits();
        b.ue(0).ue(7).ue(0).u(4, 0).ue(0).u(1, 0).u(1, 0).se(0);
        b.ue(25).align();
        for (int i = 0; i < SIZE * SIZE; i++) {
            b.u(8, 41);
        }
        for (int i = 0; i < SIZE * SIZE / 4; i++) {
            b.u(8, 240);
        }
        for (int i = 0; i < SIZE * SIZE / 4; i++) {
            b.u(8, 110);
        }
        return b.trailing();
    }

    /** A NAL unit: its header byte, then the payload with emulation prevention bytes. */
    private static byte[] nal(int header, byte[] rbsp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header);
        int zeros = 0;
        for (byte v : rbsp) {
            if (zeros == 2 && (v & 0xFF) <= 3) {
                out.write(3);
                zeros = 0;
            }
            out.write(v);
            zeros = v == 0 ? zeros + 1 : 0;
        }
        return out.toByteArray();
    }

    /** Writes bits most significant first; ue/se are Exp-Golomb codes. */
    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current;
        private int count;

        Bits u(int bits, int value) {
            for (int i = bits - 1; i >= 0; i--) {
                current = (current << 1) | ((value >> i) & 1);
                if (++count == 8) {
                    out.write(current);
                    current = 0;
                    count = 0;
                }
            }
            return this;
        }

        Bits ue(int value) {
            int len = 32 - Integer.numberOfLeadingZeros(value + 1);
            return u(len - 1, 0).u(len, value + 1);
        }

        Bits se(int value) {
            return ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        Bits align() {
            while (count != 0) {
                u(1, 0);
            }
            return this;
        }

        byte[] trailing() {
            u(1, 1).align();
            return out.toByteArray();
        }
    }

    /** Big-endian fields, closed into a box of a type. */
    private static final class Box {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private final DataOutputStream out = new DataOutputStream(bytes);

        Box i8(int v) throws IOException { out.writeByte(v); return this; }
        Box i16(int v) throws IOException { out.writeShort(v); return this; }
        Box i32(int v) throws IOException { out.writeInt(v); return this; }
        Box zeros(int n) throws IOException { out.write(new byte[n]); return this; }
        Box str(String s) throws IOException { out.writeBytes(s); return this; }
        Box bytes(byte[] b) throws IOException { out.write(b); return this; }

        byte[] data() {
            return bytes.toByteArray();
        }

        byte[] box(String type) throws IOException {
            return new Box().i32(8 + bytes.size()).str(type).bytes(data()).data();
        }
    }
}
