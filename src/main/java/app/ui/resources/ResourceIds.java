/*
 * Holds fixed lookup data with no behaviour of its own: a long list of int constants whose values
 * are small whole numbers from 0 to 0x40, then a list of int arrays whose entries are eight-digit
 * hexadecimal values. Nothing here runs except the class's static initialization, which builds
 * each array once, so callers have no order of calls to respect. The scalars and the arrays behave
 * differently when read: the scalars are fixed when other classes are compiled, while each array
 * is one shared object reached through its field. Many scalars share values, and several arrays
 * repeat entries or even the whole contents of another.
 */
package app.ui.resources;

/**
 * Declared abstract with only static members, so it is read through qualified names such as
 * ResourceIds.A rather than through an instance; abstract stops direct construction with new but
 * does not stop a subclass.
 */
public abstract class ResourceIds {
    /**
     * Each scalar here is a static final int with a constant initializer, which makes it a
     * compile-time constant. The compiler copies the value into any code that reads it, and such a
     * read does not initialize this class. A changed value therefore only reaches callers that are
     * recompiled against it.
     */
    public static final int A = 0x00000007;
    /**
     * A0 to O0 climb by one from 0x17 to 0x25; P0 then jumps to 0x27, and Q0 and R0 go on with
     * 0x28 and 0x29, so no name in this group holds 0x26.
     */
    public static final int A0 = 0x00000017;
    public static final int A2 = 0x00000002;
    /**
     * A5 to G5 hold 0x13 to 0x19 in steps of one, while I5 to S5 further down hold 0 to 0xa, so
     * names with the same suffix do not form a single ascending series.
     */
    public static final int A5 = 0x00000013;
    public static final int A6 = 0x0000001c;
    public static final int B = 0x00000008;
    public static final int B0 = 0x00000018;
    /**
     * B1 is 0, as are C4, D1, G3, I1, I5, J, L2 and many more below, so a value read at runtime
     * cannot show which of these names it came from. Java also rejects two equal constant values
     * as case labels in one switch, so B1 and C4 could not both label cases of the same switch
     * statement.
     */
    public static final int B1 = 0x00000000;
    public static final int B5 = 0x00000014;
    public static final int B6 = 0x0000001d;
    public static final int C = 0x00000009;
    public static final int C0 = 0x00000019;
    public static final int C2 = 0x00000001;
    public static final int C4 = 0x00000000;
    public static final int C5 = 0x00000015;
    public static final int C6 = 0x0000001e;
    public static final int D = 0x0000000a;
    public static final int D0 = 0x0000001a;
    public static final int D1 = 0x00000000;
    public static final int D2 = 0x00000002;
    public static final int D4 = 0x00000001;
    public static final int D5 = 0x00000016;
    public static final int D6 = 0x0000001f;
    public static final int E = 0x0000000b;
    public static final int E0 = 0x0000001b;
    public static final int E1 = 0x00000001;
    public static final int E2 = 0x00000003;
    public static final int E4 = 0x00000002;
    public static final int E5 = 0x00000017;
    public static final int E6 = 0x00000020;
    public static final int F0 = 0x0000001c;
    public static final int F2 = 0x00000004;
    public static final int F4 = 0x00000003;
    public static final int F5 = 0x00000018;
    public static final int F6 = 0x00000021;
    public static final int G0 = 0x0000001d;
    public static final int G2 = 0x00000006;
    public static final int G3 = 0x00000000;
    public static final int G4 = 0x00000004;
    public static final int G5 = 0x00000019;
    public static final int G6 = 0x00000022;
    public static final int H0 = 0x0000001e;
    public static final int H2 = 0x00000007;
    public static final int H3 = 0x00000001;
    public static final int H4 = 0x00000005;
    public static final int H6 = 0x00000023;
    public static final int I0 = 0x0000001f;
    public static final int I1 = 0x00000000;
    public static final int I2 = 0x00000008;
    public static final int I3 = 0x00000002;
    public static final int I4 = 0x00000006;
    public static final int I5 = 0x00000000;
    public static final int I6 = 0x00000024;
    /**
     * J through Z, taken in that order, hold 0 through 0x10, each one greater than the one before,
     * and a0 further down continues with 0x11. A to E hold 7 to 0xb and so repeat the values of Q
     * to U: A and Q are both 7, and E and U are both 0xb.
     */
    public static final int J = 0x00000000;
    public static final int J0 = 0x00000020;
    public static final int J1 = 0x00000001;
    public static final int J2 = 0x00000009;
    public static final int J3 = 0x00000003;
    public static final int J4 = 0x00000007;
    public static final int J5 = 0x00000001;
    public static final int J6 = 0x00000025;
    public static final int K = 0x00000001;
    public static final int K0 = 0x00000021;
    public static final int K1 = 0x00000002;
    public static final int K3 = 0x00000004;
    public static final int K4 = 0x00000008;
    public static final int K5 = 0x00000002;
    public static final int K6 = 0x00000026;
    public static final int L = 0x00000002;
    public static final int L0 = 0x00000022;
    public static final int L2 = 0x00000000;
    public static final int L3 = 0x00000005;
    public static final int L4 = 0x00000009;
    public static final int L5 = 0x00000003;
    public static final int L6 = 0x00000027;
    public static final int M = 0x00000003;
    public static final int M0 = 0x00000023;
    public static final int M2 = 0x00000001;
    public static final int M3 = 0x00000006;
    public static final int M5 = 0x00000004;
    public static final int M6 = 0x00000028;
    public static final int N = 0x00000004;
    public static final int N0 = 0x00000024;
    public static final int N2 = 0x00000002;
    public static final int N3 = 0x00000007;
    public static final int N5 = 0x00000005;
    public static final int N6 = 0x00000029;
    public static final int O = 0x00000005;
    public static final int O0 = 0x00000025;
    public static final int O2 = 0x00000003;
    public static final int O3 = 0x00000008;
    public static final int O5 = 0x00000006;
    public static final int O6 = 0x0000002a;
    public static final int P = 0x00000006;
    public static final int P0 = 0x00000027;
    public static final int P2 = 0x00000004;
    public static final int P3 = 0x00000009;
    public static final int P5 = 0x00000007;
    public static final int P6 = 0x0000002b;
    public static final int Q = 0x00000007;
    public static final int Q0 = 0x00000028;
    public static final int Q2 = 0x00000005;
    public static final int Q3 = 0x0000000a;
    public static final int Q4 = 0x00000000;
    public static final int Q5 = 0x00000008;
    public static final int Q6 = 0x0000002c;
    public static final int R = 0x00000008;
    public static final int R0 = 0x00000029;
    public static final int R2 = 0x00000006;
    public static final int R3 = 0x0000000b;
    public static final int R4 = 0x00000001;
    public static final int R5 = 0x00000009;
    public static final int R6 = 0x0000002d;
    public static final int S = 0x00000009;
    public static final int S2 = 0x00000007;
    public static final int S3 = 0x0000000c;
    public static final int S4 = 0x00000002;
    public static final int S5 = 0x0000000a;
    public static final int S6 = 0x0000002e;
    public static final int T = 0x0000000a;
    /**
     * T0 to Z0 hold 0 to 6. The lowercase names with a 0 suffix start again at e0 = 0 and climb to
     * z0 = 0x16, but g0 is 3 rather than 2, so a0 and u0 both end up holding 0x11.
     */
    public static final int T0 = 0x00000000;
    public static final int T2 = 0x00000008;
    public static final int T3 = 0x0000000d;
    public static final int T4 = 0x00000003;
    public static final int T5 = 0x0000000c;
    public static final int T6 = 0x0000002f;
    public static final int U = 0x0000000b;
    public static final int U0 = 0x00000001;
    public static final int U2 = 0x00000009;
    public static final int U3 = 0x0000000e;
    public static final int U4 = 0x00000004;
    public static final int U5 = 0x0000000e;
    public static final int U6 = 0x00000030;
    public static final int V = 0x0000000c;
    public static final int V0 = 0x00000002;
    public static final int V3 = 0x0000000f;
    public static final int V4 = 0x00000005;
    public static final int V6 = 0x00000031;
    public static final int W = 0x0000000d;
    public static final int W0 = 0x00000003;
    public static final int W3 = 0x00000010;
    public static final int W4 = 0x00000006;
    public static final int W5 = 0x00000000;
    public static final int W6 = 0x00000032;
    public static final int X = 0x0000000e;
    public static final int X0 = 0x00000004;
    public static final int X2 = 0x00000000;
    public static final int X3 = 0x00000011;
    public static final int X4 = 0x00000007;
    public static final int X6 = 0x00000033;
    public static final int Y = 0x0000000f;
    public static final int Y0 = 0x00000005;
    public static final int Y2 = 0x00000001;
    public static final int Y3 = 0x00000012;
    public static final int Y5 = 0x00000000;
    public static final int Y6 = 0x00000034;
    public static final int Z = 0x00000010;
    public static final int Z0 = 0x00000006;
    public static final int Z3 = 0x00000013;
    public static final int Z5 = 0x00000001;
    public static final int Z6 = 0x00000035;
    public static final int a0 = 0x00000011;
    public static final int a4 = 0x00000014;
    /**
     * Starting from a6 = 2, the names a6 to z6, then A6 to Z6, then a7 form one unbroken run in
     * which each value is one greater than the last: z6 is 0x1b, A6 is 0x1c, Z6 is 0x35 and a7 is
     * 0x36. Because the fields are listed in name order, this run is spread across the whole list
     * instead of sitting together.
     */
    public static final int a6 = 0x00000002;
    public static final int a7 = 0x00000036;
    public static final int b3 = 0x00000000;
    public static final int b4 = 0x00000015;
    public static final int b6 = 0x00000003;
    /**
     * b7 is 0x39, three above a7, and c7 to i7 then climb by one to 0x40, the largest scalar value
     * in the class; k7, l7 and m7 start over at 0, 1 and 2.
     */
    public static final int b7 = 0x00000039;
    public static final int c1 = 0x00000000;
    public static final int c2 = 0x00000000;
    public static final int c3 = 0x00000001;
    public static final int c4 = 0x00000016;
    public static final int c6 = 0x00000004;
    public static final int c7 = 0x0000003a;
    public static final int d1 = 0x00000001;
    public static final int d4 = 0x00000017;
    public static final int d6 = 0x00000005;
    public static final int d7 = 0x0000003b;
    public static final int e0 = 0x00000000;
    public static final int e2 = 0x00000000;
    public static final int e3 = 0x00000000;
    public static final int e4 = 0x00000018;
    public static final int e6 = 0x00000006;
    public static final int e7 = 0x0000003c;
    public static final int f0 = 0x00000001;
    public static final int f1 = 0x00000000;
    public static final int f2 = 0x00000001;
    public static final int f3 = 0x00000001;
    public static final int f4 = 0x00000019;
    public static final int f6 = 0x00000007;
    public static final int f7 = 0x0000003d;
    public static final int g0 = 0x00000003;
    public static final int g1 = 0x00000001;
    public static final int g2 = 0x00000002;
    public static final int g4 = 0x0000001a;
    public static final int g6 = 0x00000008;
    public static final int g7 = 0x0000003e;
    public static final int h0 = 0x00000004;
    public static final int h1 = 0x00000002;
    public static final int h2 = 0x00000003;
    /**
     * Short runs such as e3, f3, then h3, i3, j3, then l3, m3, n3 and q3, r3, s3 each count up
     * again from 0, so a value such as 1 is held by several of these names at once.
     */
    public static final int h3 = 0x00000000;
    public static final int h4 = 0x0000001d;
    public static final int h5 = 0x00000000;
    public static final int h6 = 0x00000009;
    public static final int h7 = 0x0000003f;
    public static final int i0 = 0x00000005;
    public static final int i2 = 0x00000004;
    public static final int i3 = 0x00000001;
    public static final int i4 = 0x0000001e;
    public static final int i5 = 0x00000001;
    public static final int i6 = 0x0000000a;
    public static final int i7 = 0x00000040;
    public static final int j0 = 0x00000006;
    public static final int j2 = 0x00000005;
    public static final int j3 = 0x00000002;
    public static final int j4 = 0x0000001f;
    public static final int j5 = 0x00000002;
    public static final int j6 = 0x0000000b;
    public static final int k0 = 0x00000007;
    public static final int k2 = 0x00000006;
    public static final int k4 = 0x00000020;
    public static final int k5 = 0x00000003;
    public static final int k6 = 0x0000000c;
    public static final int k7 = 0x00000000;
    public static final int l0 = 0x00000008;
    public static final int l2 = 0x00000007;
    public static final int l3 = 0x00000000;
    public static final int l4 = 0x00000021;
    public static final int l5 = 0x00000004;
    public static final int l6 = 0x0000000d;
    public static final int l7 = 0x00000001;
    public static final int m0 = 0x00000009;
    public static final int m2 = 0x00000008;
    public static final int m3 = 0x00000001;
    public static final int m5 = 0x00000005;
    public static final int m6 = 0x0000000e;
    public static final int m7 = 0x00000002;
    public static final int n0 = 0x0000000a;
    public static final int n2 = 0x00000009;
    public static final int n3 = 0x00000002;
    public static final int n5 = 0x00000006;
    public static final int n6 = 0x0000000f;
    public static final int o0 = 0x0000000b;
    public static final int o2 = 0x0000000a;
    public static final int o5 = 0x00000007;
    public static final int o6 = 0x00000010;
    public static final int p0 = 0x0000000c;
    public static final int p2 = 0x0000000b;
    public static final int p5 = 0x00000008;
    public static final int p6 = 0x00000011;
    public static final int q0 = 0x0000000d;
    public static final int q2 = 0x0000000c;
    public static final int q3 = 0x00000000;
    public static final int q5 = 0x00000009;
    public static final int q6 = 0x00000012;
    public static final int r0 = 0x0000000e;
    public static final int r2 = 0x0000000d;
    public static final int r3 = 0x00000001;
    public static final int r5 = 0x0000000a;
    public static final int r6 = 0x00000013;
    public static final int s0 = 0x0000000f;
    public static final int s2 = 0x0000000e;
    public static final int s3 = 0x00000002;
    public static final int s4 = 0x00000000;
    public static final int s5 = 0x0000000b;
    public static final int s6 = 0x00000014;
    /**
     * t, u, v, w, x, y and z hold 0 to 6 in order, the same values as T0 to Z0.
     */
    public static final int t = 0x00000000;
    public static final int t0 = 0x00000010;
    public static final int t2 = 0x0000000f;
    public static final int t5 = 0x0000000c;
    public static final int t6 = 0x00000015;
    public static final int u = 0x00000001;
    public static final int u0 = 0x00000011;
    public static final int u2 = 0x00000010;
    public static final int u5 = 0x0000000d;
    public static final int u6 = 0x00000016;
    public static final int v = 0x00000002;
    public static final int v0 = 0x00000012;
    public static final int v2 = 0x00000013;
    public static final int v5 = 0x0000000e;
    public static final int v6 = 0x00000017;
    public static final int w = 0x00000003;
    public static final int w0 = 0x00000013;
    public static final int w2 = 0x00000014;
    public static final int w5 = 0x0000000f;
    public static final int w6 = 0x00000018;
    public static final int x = 0x00000004;
    public static final int x0 = 0x00000014;
    public static final int x1 = 0x00000000;
    public static final int x4 = 0x00000000;
    public static final int x5 = 0x00000010;
    public static final int x6 = 0x00000019;
    public static final int y = 0x00000005;
    public static final int y0 = 0x00000015;
    public static final int y1 = 0x00000001;
    public static final int y2 = 0x00000000;
    public static final int y5 = 0x00000011;
    public static final int y6 = 0x0000001a;
    public static final int z = 0x00000006;
    public static final int z0 = 0x00000016;
    public static final int z2 = 0x00000001;
    public static final int z4 = 0x00000000;
    public static final int z5 = 0x00000012;
    public static final int z6 = 0x0000001b;


    /**
     * Each array field below is final, which fixes only the reference. The array object is created
     * once by the static initializer, in declaration order, when the class is first initialized,
     * and every reader gets that same object, so a write to one of its elements is seen by all
     * readers. a has 29 entries, so its valid indices run from 0 to 28, and they are in ascending
     * order.
     */
    public static final int[] a = new int[]{0x7f03003d,0x7f030044,0x7f030045,0x7f0300f8,0x7f0300f9,0x7f0300fa,0x7f0300fb,0x7f0300fc,0x7f0300fd,0x7f030123,0x7f030136,0x7f030137,0x7f030156,0x7f0301bf,0x7f0301c6,0x7f0301cc,0x7f0301cd,0x7f0301d1,0x7f0301e1,0x7f0301f6,0x7f03026e,0x7f0302cd,0x7f030301,0x7f030309,0x7f03030a,0x7f030363,0x7f030367,0x7f0303dd,0x7f0303ea};
    /**
     * b has a single entry, so 0 is its only valid index; its value 0x010100b3 is also the first
     * entry of r1, W1 and F3.
     */
    public static final int[] b = new int[]{0x010100b3};
    /**
     * c's single value 0x0101013f is also the first entry of c0.
     */
    public static final int[] c = new int[]{0x0101013f};
    /**
     * d has length 0: a loop over it runs no times, and any index, even 0, throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] d = new int[]{};
    /**
     * e has six entries. Five of them, every one except 0x7f0300bb, also occur in a, in the same
     * relative order, and e's last entry 0x7f0303ea is a's last entry too.
     */
    public static final int[] e = new int[]{0x7f03003d,0x7f030044,0x7f0300bb,0x7f0301bf,0x7f030367,0x7f0303ea};
    public static final int[] f = new int[]{0x7f03016d,0x7f0301e7};
    /**
     * g has eight entries; its first value 0x010100f2 also appears in f5 and v7.
     */
    public static final int[] g = new int[]{0x010100f2,0x7f030077,0x7f030078,0x7f030262,0x7f030263,0x7f0302c8,0x7f030339,0x7f03033b};
    /**
     * h holds the same six entries in the same order as a5 further down, but they are separate
     * array objects: h == a5 is false, Arrays.equals(h, a5) is true, and writing an element of one
     * leaves the other unchanged.
     */
    public static final int[] h = new int[]{0x0101011c,0x01010194,0x01010195,0x01010196,0x0101030c,0x0101030d};
    public static final int[] i = new int[]{0x010100d0,0x01010199};
    /**
     * j begins with 0x01010199, which is also i's second entry and the only entry of b5.
     */
    public static final int[] j = new int[]{0x01010199,0x01010449,0x0101044a,0x0101044b};
    /**
     * k contains 0x7f030156, a value found in many arrays here: a, G, u1, v1, z1, d2, D3, F3 and
     * P4 all contain it, and it is u1's only entry.
     */
    public static final int[] k = new int[]{0x010100d4,0x0101048f,0x01010540,0x7f030156,0x7f03016e,0x7f030258,0x7f030259,0x7f030359};
    public static final int[] l = new int[]{0x7f030353,0x7f030354,0x7f030356,0x7f030357};
    public static final int[] m = new int[]{0x7f030255,0x7f030256,0x7f030257};
    public static final int[] n = new int[]{0x01010119,0x7f030349,0x7f0303db,0x7f0303dc};
    public static final int[] o = new int[]{0x01010142,0x7f0303d7,0x7f0303d8,0x7f0303d9};
    public static final int[] p = new int[]{0x01010034,0x0101016d,0x0101016e,0x0101016f,0x01010170,0x01010392,0x01010393};
    /**
     * q has 21 entries and begins with 0x01010034, the same first value as p, d0, k3, o7 and j7. q
     * also contains, in the same order, the last four entries of H5: 0x7f0301aa, 0x7f0301b3,
     * 0x7f030391 and 0x7f0303c5.
     */
    public static final int[] q = new int[]{0x01010034,0x7f030037,0x7f030038,0x7f030039,0x7f03003a,0x7f03003b,0x7f030143,0x7f030144,0x7f030145,0x7f030146,0x7f030148,0x7f030149,0x7f03014a,0x7f03014b,0x7f03018b,0x7f0301aa,0x7f0301b3,0x7f030210,0x7f03025b,0x7f030391,0x7f0303c5};
    /**
     * r starts with two entries beginning 0x0101, then a long run beginning 0x7f03, and is
     * ascending throughout. A search that assumes sorted input, such as Arrays.binarySearch,
     * returns correct positions for it, and an entry inserted out of order would make such a
     * search miss values. For example, 0x7f030001 to 0x7f03000d are consecutive, 0x7f03000e is
     * absent, and 0x7f03000f comes next.
     */
    public static final int[] r = new int[]{0x01010057,0x010100ae,0x7f030001,0x7f030002,0x7f030003,0x7f030004,0x7f030005,0x7f030006,0x7f030007,0x7f030008,0x7f030009,0x7f03000a,0x7f03000b,0x7f03000c,0x7f03000d,0x7f03000f,0x7f030010,0x7f030011,0x7f030012,0x7f030013,0x7f030014,0x7f030015,0x7f030016,0x7f030017,0x7f030018,0x7f030019,0x7f03001a,0x7f03001b,0x7f03001c,0x7f03001d,0x7f03001e,0x7f03001f,0x7f030023,0x7f030024,0x7f030025,0x7f030026,0x7f030027,0x7f030036,0x7f03005e,0x7f030070,0x7f030071,0x7f030072,0x7f030073,0x7f030074,0x7f03007a,0x7f03007b,0x7f03008e,0x7f030097,0x7f0300c8,0x7f0300c9,0x7f0300ca,0x7f0300cc,0x7f0300cd,0x7f0300ce,0x7f0300cf,0x7f0300e0,0x7f0300e2,0x7f0300ed,0x7f030107,0x7f030133,0x7f030134,0x7f030135,0x7f030139,0x7f03013e,0x7f03014f,0x7f030150,0x7f030153,0x7f030154,0x7f030155,0x7f0301cc,0x7f0301df,0x7f03025e,0x7f03025f,0x7f030260,0x7f030261,0x7f030264,0x7f030265,0x7f030266,0x7f030267,0x7f030268,0x7f030269,0x7f03026a,0x7f03026b,0x7f03026c,0x7f0302e6,0x7f0302e7,0x7f0302e8,0x7f030300,0x7f030302,0x7f03030e,0x7f030310,0x7f030311,0x7f030312,0x7f030326,0x7f030327,0x7f030328,0x7f030329,0x7f030345,0x7f030346,0x7f03036e,0x7f0303a8,0x7f0303aa,0x7f0303ab,0x7f0303ac,0x7f0303ae,0x7f0303af,0x7f0303b0,0x7f0303b1,0x7f0303b7,0x7f0303b8,0x7f0303ec,0x7f0303ed,0x7f0303ef,0x7f0303f0,0x7f030418,0x7f030421,0x7f030422,0x7f030423,0x7f030424,0x7f030425,0x7f030426,0x7f030427,0x7f030428,0x7f030429,0x7f03042a};
    public static final int[] s = new int[]{0x7f03003e,0x7f030048,0x7f030049,0x7f03004b,0x7f03004c,0x7f03004d,0x7f0301ce,0x7f0301cf,0x7f03029b,0x7f0302d4,0x7f030416,0x7f030417};
    public static final int[] F = new int[]{0x01010139,0x7f0301c4,0x7f0301e2,0x7f0302a6,0x7f030332,0x7f030334,0x7f0303f8,0x7f0303fb,0x7f0303fd};
    public static final int[] G = new int[]{0x7f030046,0x7f030156,0x7f03017f,0x7f030180,0x7f030181,0x7f030182,0x7f030183,0x7f0301c7,0x7f0302cc,0x7f0302df,0x7f0302e1,0x7f0302e2};
    public static final int[] H = new int[]{0x01010140,0x7f0301f0};
    public static final int[] I = new int[]{0x0101011f,0x01010120,0x01010440,0x7f030046,0x7f030054,0x7f030055,0x7f030056,0x7f030057,0x7f030058,0x7f03005a,0x7f03005b,0x7f03005c,0x7f0301b9,0x7f0302df,0x7f0302e1,0x7f0302e2,0x7f0302e5,0x7f03032c,0x7f03032f};
    public static final int[] b0 = new int[]{0x7f030028};
    /**
     * c0 has 13 entries. Its 0x7f0300fe, 0x7f0300ff, 0x7f030101, 0x7f030102 and 0x7f030104 also
     * appear in M4, which also holds 0x7f030100 and 0x7f030103 between them.
     */
    public static final int[] c0 = new int[]{0x0101013f,0x01010140,0x7f030085,0x7f030086,0x7f030087,0x7f030089,0x7f03008a,0x7f03008b,0x7f0300fe,0x7f0300ff,0x7f030101,0x7f030102,0x7f030104};
    /**
     * d0 has 42 entries: seven beginning 0x0101, then 35 beginning 0x7f03.
     */
    public static final int[] d0 = new int[]{0x01010034,0x01010095,0x01010098,0x010100ab,0x0101011f,0x0101014f,0x010101e5,0x7f030091,0x7f030092,0x7f030095,0x7f030096,0x7f030098,0x7f030099,0x7f03009a,0x7f03009c,0x7f03009d,0x7f03009e,0x7f03009f,0x7f0300a0,0x7f0300a1,0x7f0300a2,0x7f0300a7,0x7f0300a8,0x7f0300a9,0x7f0300ab,0x7f0300b4,0x7f0300b5,0x7f0300b6,0x7f0300b7,0x7f0300b8,0x7f0300b9,0x7f0300ba,0x7f030163,0x7f0301c5,0x7f0301d2,0x7f0301d6,0x7f03031a,0x7f03032c,0x7f03032f,0x7f030336,0x7f0303bb,0x7f0303c6};
    public static final int[] S0 = new int[]{0x7f030090,0x7f0300a3,0x7f0300a4,0x7f0300a5,0x7f03032a,0x7f03033c,0x7f03033d};
    public static final int[] a1 = new int[]{0x7f0301e3,0x7f0301e5,0x7f0301e6};
    public static final int[] b1 = new int[]{0x7f0300b0,0x7f0300b3};
    public static final int[] e1 = new int[]{0x7f0300b1,0x7f03028f,0x7f03032b};
    /**
     * i1 has 23 entries; its 0x7f0303dd also occurs in a and n7.
     */
    public static final int[] i1 = new int[]{0x7f0300bf,0x7f0300c0,0x7f0300c1,0x7f030105,0x7f030170,0x7f030171,0x7f030172,0x7f030173,0x7f030174,0x7f030175,0x7f030176,0x7f030177,0x7f03017e,0x7f0301b5,0x7f03029e,0x7f030320,0x7f030322,0x7f03035a,0x7f0303dd,0x7f0303df,0x7f0303e0,0x7f0303e7,0x7f0303eb};
    public static final int[] j1 = new int[]{0x7f03021d,0x7f03021e};
    public static final int[] k1 = new int[]{0x010101a5,0x0101031f,0x01010647,0x7f030029,0x7f03020c};
    public static final int[] l1 = new int[]{0x01010107,0x7f030075,0x7f03007c,0x7f03007d};
    /**
     * m1, n1, p1 and U1 share one long block of entries running from 0x7f03021f to 0x7f030251, and
     * 0x7f030249 is absent from it in all four. m1 ends with 0x7f030419.
     */
    public static final int[] m1 = new int[]{0x010100c4,0x010100d0,0x010100dc,0x010100f4,0x010100f5,0x010100f7,0x010100f8,0x010100f9,0x010100fa,0x0101011f,0x01010120,0x0101013f,0x01010140,0x0101031f,0x01010320,0x01010321,0x01010322,0x01010323,0x01010324,0x01010325,0x01010326,0x01010327,0x01010328,0x010103b5,0x010103b6,0x010103fa,0x01010440,0x7f03002d,0x7f03004f,0x7f030050,0x7f030051,0x7f03008d,0x7f0300f4,0x7f030142,0x7f030196,0x7f030197,0x7f030198,0x7f030199,0x7f03019a,0x7f03019b,0x7f03019c,0x7f03019d,0x7f03019e,0x7f03019f,0x7f0301a0,0x7f0301a1,0x7f0301a2,0x7f0301a4,0x7f0301a5,0x7f0301a6,0x7f0301a7,0x7f0301a8,0x7f03021f,0x7f030220,0x7f030221,0x7f030222,0x7f030223,0x7f030224,0x7f030225,0x7f030226,0x7f030227,0x7f030228,0x7f030229,0x7f03022a,0x7f03022b,0x7f03022c,0x7f03022d,0x7f03022e,0x7f03022f,0x7f030230,0x7f030231,0x7f030232,0x7f030233,0x7f030234,0x7f030235,0x7f030236,0x7f030237,0x7f030238,0x7f030239,0x7f03023a,0x7f03023b,0x7f03023c,0x7f03023d,0x7f03023e,0x7f03023f,0x7f030240,0x7f030241,0x7f030242,0x7f030243,0x7f030244,0x7f030245,0x7f030246,0x7f030247,0x7f030248,0x7f03024a,0x7f03024b,0x7f03024c,0x7f03024d,0x7f03024e,0x7f03024f,0x7f030250,0x7f030251,0x7f0302c2,0x7f0302c3,0x7f0302ee,0x7f0302f5,0x7f030401,0x7f030403,0x7f030419};
    /**
     * n1 ends with 0x7f030254, which m1, p1 and U1 do not contain.
     */
    public static final int[] n1 = new int[]{0x010100c4,0x010100d5,0x010100d6,0x010100d7,0x010100d8,0x010100d9,0x010100dc,0x0101011f,0x01010120,0x0101013f,0x01010140,0x010103b3,0x010103b4,0x01010440,0x7f03004f,0x7f030050,0x7f030051,0x7f03008d,0x7f0300f1,0x7f0300f4,0x7f030196,0x7f030197,0x7f030198,0x7f030199,0x7f03019a,0x7f03019b,0x7f03019c,0x7f03019d,0x7f03019e,0x7f03019f,0x7f0301a0,0x7f0301a1,0x7f0301a2,0x7f0301a4,0x7f0301a5,0x7f0301a6,0x7f0301a7,0x7f0301a8,0x7f030217,0x7f03021f,0x7f030220,0x7f030221,0x7f030222,0x7f030223,0x7f030224,0x7f030225,0x7f030226,0x7f030227,0x7f030228,0x7f030229,0x7f03022a,0x7f03022b,0x7f03022c,0x7f03022d,0x7f03022e,0x7f03022f,0x7f030230,0x7f030231,0x7f030232,0x7f030233,0x7f030234,0x7f030235,0x7f030236,0x7f030237,0x7f030238,0x7f030239,0x7f03023a,0x7f03023b,0x7f03023c,0x7f03023d,0x7f03023e,0x7f03023f,0x7f030240,0x7f030241,0x7f030242,0x7f030243,0x7f030244,0x7f030245,0x7f030246,0x7f030247,0x7f030248,0x7f03024a,0x7f03024b,0x7f03024c,0x7f03024d,0x7f03024e,0x7f03024f,0x7f030250,0x7f030251,0x7f030254};
    public static final int[] o1 = new int[]{0x7f0300f6,0x7f0302f9};
    /**
     * p1 matches m1 closely but adds 0x010101b5, 0x010101b6 and 0x7f030131 and lacks 0x7f030419,
     * so the same value sits at different indices in the two: 0x0101031f is at index 13 in m1 and
     * at index 15 in p1.
     */
    public static final int[] p1 = new int[]{0x010100c4,0x010100d0,0x010100dc,0x010100f4,0x010100f5,0x010100f7,0x010100f8,0x010100f9,0x010100fa,0x0101011f,0x01010120,0x0101013f,0x01010140,0x010101b5,0x010101b6,0x0101031f,0x01010320,0x01010321,0x01010322,0x01010323,0x01010324,0x01010325,0x01010326,0x01010327,0x01010328,0x010103b5,0x010103b6,0x010103fa,0x01010440,0x7f03002d,0x7f03004f,0x7f030050,0x7f030051,0x7f03008d,0x7f0300f4,0x7f030131,0x7f030142,0x7f030196,0x7f030197,0x7f030198,0x7f030199,0x7f03019a,0x7f03019b,0x7f03019c,0x7f03019d,0x7f03019e,0x7f03019f,0x7f0301a0,0x7f0301a1,0x7f0301a2,0x7f0301a4,0x7f0301a5,0x7f0301a6,0x7f0301a7,0x7f0301a8,0x7f03021f,0x7f030220,0x7f030221,0x7f030222,0x7f030223,0x7f030224,0x7f030225,0x7f030226,0x7f030227,0x7f030228,0x7f030229,0x7f03022a,0x7f03022b,0x7f03022c,0x7f03022d,0x7f03022e,0x7f03022f,0x7f030230,0x7f030231,0x7f030232,0x7f030233,0x7f030234,0x7f030235,0x7f030236,0x7f030237,0x7f030238,0x7f030239,0x7f03023a,0x7f03023b,0x7f03023c,0x7f03023d,0x7f03023e,0x7f03023f,0x7f030240,0x7f030241,0x7f030242,0x7f030243,0x7f030244,0x7f030245,0x7f030246,0x7f030247,0x7f030248,0x7f03024a,0x7f03024b,0x7f03024c,0x7f03024d,0x7f03024e,0x7f03024f,0x7f030250,0x7f030251,0x7f0302c2,0x7f0302c3,0x7f0302ee,0x7f0302f5,0x7f030401,0x7f030403};
    public static final int[] q1 = new int[]{0x7f03020b,0x7f030358};
    public static final int[] r1 = new int[]{0x010100b3,0x7f03021a,0x7f03021b,0x7f03021c,0x7f030249,0x7f030252,0x7f030253};
    public static final int[] s1 = new int[]{0x7f030035,0x7f03011d,0x7f03011e,0x7f03011f,0x7f030120,0x7f030121,0x7f030122,0x7f030124,0x7f030125};
    public static final int[] t1 = new int[]{0x7f030033,0x7f030034,0x7f03004e,0x7f0300c7,0x7f030147,0x7f0301b8,0x7f030344,0x7f0303cb};
    public static final int[] u1 = new int[]{0x7f030156};
    public static final int[] v1 = new int[]{0x7f0300be,0x7f030156,0x7f030178,0x7f0301c5,0x7f030336,0x7f03033a};
    public static final int[] w1 = new int[]{0x7f030052,0x7f030053};
    public static final int[] z1 = new int[]{0x0101000e,0x7f030046,0x7f030047,0x7f03005d,0x7f030156,0x7f030163,0x7f030184,0x7f030185,0x7f0301c5,0x7f0301d0,0x7f03029d,0x7f030308,0x7f03031a,0x7f03032c,0x7f03032f,0x7f030336,0x7f030412};
    /**
     * A1's single entry equals the first entry of w1.
     */
    public static final int[] A1 = new int[]{0x7f030052};
    public static final int[] C1 = new int[]{0x7f030201,0x7f03025c};
    /**
     * F1 holds seven consecutive values, 0x7f0301ab to 0x7f0301b1.
     */
    public static final int[] F1 = new int[]{0x7f0301ab,0x7f0301ac,0x7f0301ad,0x7f0301ae,0x7f0301af,0x7f0301b0,0x7f0301b1};
    public static final int[] G1 = new int[]{0x01010532,0x01010533,0x0101053f,0x0101056f,0x01010570,0x7f0301a9,0x7f0301b2,0x7f0301b3,0x7f0301b4,0x7f030408};
    public static final int[] H1 = new int[]{0x01010109,0x01010200,0x7f0301b6};
    public static final int[] L1 = new int[]{0x0101019d,0x0101019e,0x010101a1,0x010101a2,0x010101a3,0x010101a4,0x01010201,0x0101020b,0x01010510,0x01010511,0x01010512,0x01010513};
    public static final int[] M1 = new int[]{0x010101a5,0x01010514};
    public static final int[] N1 = new int[]{0x7f03002b,0x7f03006f,0x7f030106,0x7f03011a,0x7f0302dd,0x7f03031b,0x7f03031c,0x7f03031e,0x7f03041b};
    public static final int[] O1 = new int[]{0x7f0302df,0x7f0302e1,0x7f0302e2,0x7f0302e5};
    /**
     * P1 has 18 entries. Indices 1 to 11 of P1 hold exactly the 11 entries of p7 in the same
     * order, with 0x0101031f in front and six entries beginning 0x7f03 after them.
     */
    public static final int[] P1 = new int[]{0x0101031f,0x01010320,0x01010321,0x01010322,0x01010323,0x01010324,0x01010325,0x01010326,0x01010327,0x01010328,0x010103fa,0x01010440,0x7f03011c,0x7f0301b7,0x7f0302c2,0x7f0302c4,0x7f030401,0x7f030403};
    /**
     * Q1 and S1 both have 20 entries and agree on the first 16. Q1 then ends with 0x7f03041d to
     * 0x7f030420 and S1 with 0x7f03041c to 0x7f03041f, so 0x7f03041d is at index 16 in Q1 but at
     * index 17 in S1.
     */
    public static final int[] Q1 = new int[]{0x0101031f,0x01010322,0x01010323,0x01010324,0x01010325,0x01010326,0x01010327,0x01010328,0x010103fa,0x01010440,0x7f03011c,0x7f0301b7,0x7f0302c2,0x7f0302c4,0x7f030401,0x7f030403,0x7f03041d,0x7f03041e,0x7f03041f,0x7f030420};
    public static final int[] R1 = new int[]{0x7f03011c,0x7f030142,0x7f0301b7,0x7f030209,0x7f0302c4,0x7f0302ee,0x7f0302f0,0x7f0302f1,0x7f0302f2,0x7f0302f3,0x7f03033e,0x7f030401};
    public static final int[] S1 = new int[]{0x0101031f,0x01010322,0x01010323,0x01010324,0x01010325,0x01010326,0x01010327,0x01010328,0x010103fa,0x01010440,0x7f03011c,0x7f0301b7,0x7f0302c2,0x7f0302c4,0x7f030401,0x7f030403,0x7f03041c,0x7f03041d,0x7f03041e,0x7f03041f};
    public static final int[] T1 = new int[]{0x7f0301b7,0x7f0302c4,0x7f0302c5,0x7f0302c6,0x7f0302d6,0x7f0302d8,0x7f0302d9,0x7f030405,0x7f030406,0x7f030407};
    /**
     * Within its 0x7f03021f to 0x7f030251 block, U1 also lacks 0x7f03023e, which m1, n1 and p1 all
     * include.
     */
    public static final int[] U1 = new int[]{0x010100c4,0x010100f4,0x010100f5,0x010100f7,0x010100f8,0x010100f9,0x010100fa,0x010103b5,0x010103b6,0x7f03004f,0x7f030050,0x7f030051,0x7f03008d,0x7f0300f4,0x7f03021f,0x7f030220,0x7f030221,0x7f030222,0x7f030223,0x7f030224,0x7f030225,0x7f030226,0x7f030227,0x7f030228,0x7f030229,0x7f03022a,0x7f03022b,0x7f03022c,0x7f03022d,0x7f03022e,0x7f03022f,0x7f030230,0x7f030231,0x7f030232,0x7f030233,0x7f030234,0x7f030235,0x7f030236,0x7f030237,0x7f030238,0x7f030239,0x7f03023a,0x7f03023b,0x7f03023c,0x7f03023d,0x7f03023f,0x7f030240,0x7f030241,0x7f030242,0x7f030243,0x7f030244,0x7f030245,0x7f030246,0x7f030247,0x7f030248,0x7f03024a,0x7f03024b,0x7f03024c,0x7f03024d,0x7f03024e,0x7f03024f,0x7f030250,0x7f030251,0x7f03029c,0x7f0302a0,0x7f0302a5,0x7f0302a9};
    public static final int[] V1 = new int[]{0x010100af,0x010100c4,0x01010126,0x01010127,0x01010128,0x7f030137,0x7f03013c,0x7f0302a1,0x7f030335};
    public static final int[] W1 = new int[]{0x010100b3,0x010100f4,0x010100f5,0x01010181};
    public static final int[] X1 = new int[]{0x7f0301e0,0x7f0301e4};
    public static final int[] Y1 = new int[]{0x010102ac,0x010102ad};
    public static final int[] Z1 = new int[]{0x7f03003f,0x7f030040,0x7f030041,0x7f030042};
    public static final int[] a2 = new int[]{0x7f030273,0x7f030274,0x7f030275,0x7f030276,0x7f030277,0x7f030278};
    public static final int[] b2 = new int[]{0x01010220};
    public static final int[] d2 = new int[]{0x010100d4,0x010101b7,0x010101b8,0x010101b9,0x010101ba,0x010101e5,0x7f030046,0x7f030047,0x7f03010e,0x7f030156,0x7f0301d1,0x7f0301d3,0x7f0301d4,0x7f0301d5,0x7f0301d7,0x7f0301d8,0x7f03031a,0x7f03032c,0x7f03032f,0x7f03035b,0x7f03035c};
    /**
     * x2 shares 0x7f03032a and 0x7f03033d with S0, but its first entry 0x7f03008f does not appear
     * in S0.
     */
    public static final int[] x2 = new int[]{0x7f03008f,0x7f03032a,0x7f03033d};
    public static final int[] B2 = new int[]{0x0101020d,0x7f030128,0x7f030129,0x7f03012a,0x7f03012b,0x7f0302d2,0x7f03030f,0x7f03042f,0x7f030430,0x7f030431};
    public static final int[] K2 = new int[]{0x010101b7,0x010101b8,0x010101b9,0x010101ba,0x7f0301ee,0x7f0301fa,0x7f0301fb,0x7f030202,0x7f030203,0x7f030207};
    public static final int[] V2 = new int[]{0x010101e5,0x7f030088,0x7f030091,0x7f030093,0x7f030094,0x7f030095,0x7f03031a,0x7f03032c,0x7f03032f,0x7f030355,0x7f03035b,0x7f03035c};
    /**
     * W2 and a3 hold the same two entries in the same order, and e5's single entry equals their
     * second. Like h and a5, they are distinct objects, so == between them is false.
     */
    public static final int[] W2 = new int[]{0x7f03007c,0x7f030413};
    public static final int[] Z2 = new int[]{0x7f030138,0x7f03013a,0x7f03013b,0x7f03013d};
    public static final int[] a3 = new int[]{0x7f03007c,0x7f030413};
    /**
     * The pair that d3 holds, 0x7f03032c followed by 0x7f03032f, also appears side by side and in
     * this order in I, d0, z1, d2, V2, F3, M4 and X5.
     */
    public static final int[] d3 = new int[]{0x7f03032c,0x7f03032f};
    /**
     * g3 and k3 share their last two entries, 0x0101057f and 0x7f03025b, and differ only in their
     * first.
     */
    public static final int[] g3 = new int[]{0x010104b6,0x0101057f,0x7f03025b};
    public static final int[] k3 = new int[]{0x01010034,0x0101057f,0x7f03025b};
    public static final int[] o3 = new int[]{0x7f0300b2,0x7f03020a};
    public static final int[] p3 = new int[]{0x7f0302cc,0x7f030364,0x7f0303de};
    public static final int[] t3 = new int[]{0x0101000e,0x010100d0,0x01010194,0x010101de,0x010101df,0x010101e0};
    public static final int[] u3 = new int[]{0x01010002,0x0101000e,0x010100d0,0x01010106,0x01010194,0x010101de,0x010101df,0x010101e1,0x010101e2,0x010101e3,0x010101e4,0x010101e5,0x0101026f,0x7f03000e,0x7f030020,0x7f030022,0x7f03002a,0x7f0300f7,0x7f0301d7,0x7f0301d8,0x7f0302d5,0x7f030333,0x7f0303f2};
    public static final int[] v3 = new int[]{0x010100ae,0x0101012c,0x0101012d,0x0101012e,0x0101012f,0x01010130,0x01010131,0x7f030307,0x7f03035d};
    public static final int[] w3 = new int[]{0x7f0302ad,0x7f0302ae,0x7f0302af,0x7f0302b0,0x7f0302b1,0x7f0302b2};
    public static final int[] x3 = new int[]{0x7f03002d,0x7f030142,0x7f0302c1,0x7f0302c3,0x7f0302ee,0x7f030401};
    public static final int[] y3 = new int[]{0x7f0302d7,0x7f0302da};
    public static final int[] z3 = new int[]{0x7f030030,0x7f03011b,0x7f030217,0x7f0302b3,0x7f0302c2,0x7f030337};
    public static final int[] A3 = new int[]{0x7f03012c,0x7f030218};
    public static final int[] B3 = new int[]{0x7f03038e,0x7f03038f,0x7f030390};
    public static final int[] C3 = new int[]{0x01010155,0x01010159,0x010101a5,0x7f030272,0x7f03032c};
    public static final int[] D3 = new int[]{0x7f030046,0x7f030156,0x7f0301ec,0x7f0301ed,0x7f0301f2,0x7f0301f3,0x7f0301f7,0x7f0301f8,0x7f0301f9,0x7f030205,0x7f030206,0x7f030207,0x7f03020f,0x7f0302a2};
    public static final int[] E3 = new int[]{0x7f0301be,0x7f0301f5,0x7f0302a3};
    /**
     * F3 has 34 entries: four beginning 0x0101, then 30 beginning 0x7f03.
     */
    public static final int[] F3 = new int[]{0x010100b3,0x010100d4,0x010100dd,0x0101011f,0x7f030060,0x7f03013a,0x7f03013b,0x7f03014d,0x7f030156,0x7f0301be,0x7f0301ed,0x7f0301ef,0x7f0301f1,0x7f0301f2,0x7f0301f3,0x7f0301f4,0x7f0301fa,0x7f0301fb,0x7f0301fc,0x7f0301fd,0x7f0301fe,0x7f0301ff,0x7f030200,0x7f030204,0x7f030207,0x7f030208,0x7f0302a2,0x7f03032c,0x7f03032f,0x7f03035e,0x7f03035f,0x7f030360,0x7f030361,0x7f0303f3};
    public static final int[] m4 = new int[]{0x7f0300af,0x7f03038c};
    public static final int[] n4 = new int[]{0x7f03013f,0x7f030140,0x7f030141,0x7f03025a,0x7f030298,0x7f03029f,0x7f0302c7,0x7f0302d0,0x7f0302db,0x7f0303f4,0x7f0303f5,0x7f0303f6};
    public static final int[] o4 = new int[]{0x01010176,0x010102c9,0x7f0302dc};
    public static final int[] p4 = new int[]{0x7f030352};
    /**
     * Every one of q4's five entries occurs in m1, in the same order. p1 does not contain all of
     * them, because it lacks 0x7f030419.
     */
    public static final int[] q4 = new int[]{0x010100dc,0x0101031f,0x7f03023e,0x7f0302c2,0x7f030419};
    public static final int[] r4 = new int[]{0x7f03028f};
    public static final int[] t4 = new int[]{0x7f0302a7,0x7f030415};
    public static final int[] u4 = new int[]{0x7f0302de,0x7f0302e4};
    public static final int[] v4 = new int[]{0x010100c4,0x010100eb,0x010100f1,0x7f030186,0x7f030187,0x7f030188,0x7f030189,0x7f03018a,0x7f030219,0x7f030319,0x7f030343,0x7f03034a};
    public static final int[] w4 = new int[]{0x7f0301e8};
    public static final int[] y4 = new int[]{0x7f030059};
    public static final int[] A4 = new int[]{0x010100da,0x0101011f,0x01010220,0x01010264,0x7f0300b4,0x7f0300f0,0x7f03012d,0x7f0301ba,0x7f0301d9,0x7f030216,0x7f03030b,0x7f03030c,0x7f030324,0x7f030325,0x7f030362,0x7f03036b,0x7f03041a};
    public static final int[] B4 = new int[]{0x7f030109,0x7f03010a,0x7f03010b,0x7f03010c,0x7f03010d,0x7f03010f,0x7f030110,0x7f030111,0x7f030112,0x7f030113};
    public static final int[] M4 = new int[]{0x7f0300fe,0x7f0300ff,0x7f030100,0x7f030101,0x7f030102,0x7f030103,0x7f030104,0x7f03032c,0x7f03032f,0x7f03035b,0x7f03035c};
    /**
     * N4 has 22 entries, so its valid indices run from 0 to 21.
     */
    public static final int[] N4 = new int[]{0x0101000e,0x01010024,0x01010146,0x010102de,0x010102df,0x7f0301bc,0x7f0301bd,0x7f03020d,0x7f03020e,0x7f0303cc,0x7f0303cd,0x7f0303ce,0x7f0303cf,0x7f0303d0,0x7f0303d4,0x7f0303d5,0x7f0303d6,0x7f0303da,0x7f0303f8,0x7f0303f9,0x7f0303fa,0x7f0303fc};
    public static final int[] O4 = new int[]{0x7f030340,0x7f030341,0x7f030342};
    public static final int[] P4 = new int[]{0x0101011f,0x7f030021,0x7f03002e,0x7f030043,0x7f030046,0x7f030047,0x7f030156,0x7f030299};
    public static final int[] Y4 = new int[]{0x010100b2,0x01010176,0x0101017b,0x01010262,0x7f030301};
    public static final int[] Z4 = new int[]{0x010100d0,0x7f0300f5};
    public static final int[] a5 = new int[]{0x0101011c,0x01010194,0x01010195,0x01010196,0x0101030c,0x0101030d};
    public static final int[] b5 = new int[]{0x01010199};
    public static final int[] c5 = new int[]{0x7f03012e};
    public static final int[] d5 = new int[]{0x01010124,0x01010125,0x01010142,0x7f030338,0x7f030348,0x7f03036c,0x7f03036d,0x7f03036f,0x7f0303d1,0x7f0303d2,0x7f0303d3,0x7f0303f7,0x7f0303fe,0x7f0303ff};
    public static final int[] e5 = new int[]{0x7f030413};
    public static final int[] f5 = new int[]{0x01010002,0x010100f2,0x0101014f};
    /**
     * g5 has 26 entries: 0x7f030370 to 0x7f030385 form 22 consecutive values, followed by
     * 0x7f030387, 0x7f030389, 0x7f03038a and 0x7f03038b, so 0x7f030386 and 0x7f030388 are not in
     * it.
     */
    public static final int[] g5 = new int[]{0x7f030370,0x7f030371,0x7f030372,0x7f030373,0x7f030374,0x7f030375,0x7f030376,0x7f030377,0x7f030378,0x7f030379,0x7f03037a,0x7f03037b,0x7f03037c,0x7f03037d,0x7f03037e,0x7f03037f,0x7f030380,0x7f030381,0x7f030382,0x7f030383,0x7f030384,0x7f030385,0x7f030387,0x7f030389,0x7f03038a,0x7f03038b};
    public static final int[] H5 = new int[]{0x01010095,0x01010096,0x01010097,0x01010098,0x0101009a,0x0101009b,0x01010161,0x01010162,0x01010163,0x01010164,0x010103ac,0x01010585,0x7f0301aa,0x7f0301b3,0x7f030391,0x7f0303c5};
    public static final int[] V5 = new int[]{0x7f0303bf};
    /**
     * X5 has 65 entries, so its valid indices run from 0 to 64. The first five begin 0x0101, and
     * the rest begin 0x7f03, in ascending order.
     */
    public static final int[] X5 = new int[]{0x0101000e,0x0101009a,0x0101011f,0x0101013f,0x01010150,0x7f030064,0x7f030065,0x7f030066,0x7f030067,0x7f030068,0x7f030069,0x7f03006a,0x7f03006b,0x7f03006c,0x7f03006d,0x7f03006e,0x7f030114,0x7f030115,0x7f030116,0x7f030117,0x7f030118,0x7f030119,0x7f03015b,0x7f03015c,0x7f03015d,0x7f03015e,0x7f03015f,0x7f030160,0x7f030165,0x7f030166,0x7f030167,0x7f030168,0x7f030169,0x7f03016a,0x7f03016b,0x7f03016f,0x7f0301c0,0x7f0301c1,0x7f0301c2,0x7f0301c3,0x7f0301c8,0x7f0301c9,0x7f0301ca,0x7f0301cb,0x7f0302e9,0x7f0302ea,0x7f0302eb,0x7f0302ec,0x7f0302ed,0x7f0302f6,0x7f0302f7,0x7f0302f8,0x7f030304,0x7f030305,0x7f030306,0x7f03032c,0x7f03032f,0x7f03034d,0x7f03034e,0x7f03034f,0x7f030350,0x7f030351,0x7f030368,0x7f030369,0x7f03036a};
    public static final int[] j7 = new int[]{0x01010034,0x7f030161,0x7f030162};
    /**
     * n7 has 30 entries and contains the six consecutive values 0x7f0300f8 to 0x7f0300fd, which a
     * holds at indices 3 to 8.
     */
    public static final int[] n7 = new int[]{0x010100af,0x01010140,0x7f030076,0x7f0300bc,0x7f0300bd,0x7f0300f8,0x7f0300f9,0x7f0300fa,0x7f0300fb,0x7f0300fc,0x7f0300fd,0x7f03026e,0x7f03026f,0x7f03029a,0x7f0302a2,0x7f0302ca,0x7f0302cb,0x7f030301,0x7f030363,0x7f030365,0x7f030366,0x7f0303dd,0x7f0303e1,0x7f0303e2,0x7f0303e3,0x7f0303e4,0x7f0303e5,0x7f0303e6,0x7f0303e8,0x7f0303e9};
    public static final int[] o7 = new int[]{0x01010034,0x01010098,0x010100d5,0x010100f6,0x0101013f,0x01010140,0x0101014f,0x7f030046};
    public static final int[] p7 = new int[]{0x01010320,0x01010321,0x01010322,0x01010323,0x01010324,0x01010325,0x01010326,0x01010327,0x01010328,0x010103fa,0x01010440};
    public static final int[] q7 = new int[]{0x010100d0,0x7f03003c,0x7f0300f2,0x7f0300f3,0x7f030151,0x7f030218,0x7f0302bf,0x7f0302ee,0x7f03034b,0x7f030400,0x7f030402};
    public static final int[] r7 = new int[]{0x7f0300f5,0x7f030314,0x7f030315,0x7f030316,0x7f030317};
    public static final int[] s7 = new int[]{0x01010000,0x010100da,0x7f0302e0,0x7f0302e3,0x7f0303c9};
    public static final int[] t7 = new int[]{0x010100d4,0x7f030046,0x7f030047};
    /**
     * u7's only entry, 0x010100c4, is the first entry of m1, n1, p1, U1 and v4 and the second
     * entry of V1.
     */
    public static final int[] u7 = new int[]{0x010100c4};
    /**
     * v7's first entry 0x010100d0 is also the first entry of i, Z4 and q7, and its second entry
     * 0x010100f2 is the first entry of g.
     */
    public static final int[] v7 = new int[]{0x010100d0,0x010100f2,0x010100f3};

}
