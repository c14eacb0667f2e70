/*
 * Defines ASN.1 object identifiers under the arc 2.16.840.1.101.3.4 as a tree of constants built
 * with BouncyCastle's branch, which returns a new identifier with one more arc appended to its
 * parent. Three subtrees hang off the base: arc 2 for hash identifiers, arc 1 for AES modes and
 * key wrap, and arc 3 for signature identifiers. Every constant is derived from one declared above
 * it, so the declarations must keep their order; Java rejects a forward reference in these
 * initializers.
 */
package dalvevo;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/**
 * Holds only constants; fields of an interface are implicitly public static final, so the explicit
 * modifiers below change nothing.
 */
public interface NistObjectIds {
    // Base 
    public static final ASN1ObjectIdentifier nistAlgorithms = new ASN1ObjectIdentifier("2.16.840.1.101.3.4");
    
    // Hash Algs
    public static final ASN1ObjectIdentifier hashAlgorithms = nistAlgorithms.branch("2");
    /**
     * hashAlg1 through hashAlg20 take arcs 1 to 20 in sequence, so hashAlgN is
     * 2.16.840.1.101.3.4.2.N; for example hashAlg7 is 2.16.840.1.101.3.4.2.7.
     */
    public static final ASN1ObjectIdentifier hashAlg1 = hashAlgorithms.branch("1");
    public static final ASN1ObjectIdentifier hashAlg2 = hashAlgorithms.branch("2");
    public static final ASN1ObjectIdentifier hashAlg3 = hashAlgorithms.branch("3");
    public static final ASN1ObjectIdentifier hashAlg4 = hashAlgorithms.branch("4");
    public static final ASN1ObjectIdentifier hashAlg5 = hashAlgorithms.branch("5");
    public static final ASN1ObjectIdentifier hashAlg6 = hashAlgorithms.branch("6");
    public static final ASN1ObjectIdentifier hashAlg7 = hashAlgorithms.branch("7");
    public static final ASN1ObjectIdentifier hashAlg8 = hashAlgorithms.branch("8");
    public static final ASN1ObjectIdentifier hashAlg9 = hashAlgorithms.branch("9");
    public static final ASN1ObjectIdentifier hashAlg10 = hashAlgorithms.branch("10");
    public static final ASN1ObjectIdentifier hashAlg11 = hashAlgorithms.branch("11");
    public static final ASN1ObjectIdentifier hashAlg12 = hashAlgorithms.branch("12");
    public static final ASN1ObjectIdentifier hashAlg13 = hashAlgorithms.branch("13");
    public static final ASN1ObjectIdentifier hashAlg14 = hashAlgorithms.branch("14");
    public static final ASN1ObjectIdentifier hashAlg15 = hashAlgorithms.branch("15");
    public static final ASN1ObjectIdentifier hashAlg16 = hashAlgorithms.branch("16");
    public static final ASN1ObjectIdentifier hashAlg17 = hashAlgorithms.branch("17");
    public static final ASN1ObjectIdentifier hashAlg18 = hashAlgorithms.branch("18");
    public static final ASN1ObjectIdentifier hashAlg19 = hashAlgorithms.branch("19");
    public static final ASN1ObjectIdentifier hashAlg20 = hashAlgorithms.branch("20");

    // AES Algs
    public static final ASN1ObjectIdentifier aesAlgs = nistAlgorithms.branch("1");
    /**
     * The 128-bit modes use arcs 1 to 4 in the order ECB, CBC, OFB, CFB, and the 192-bit set
     * repeats that order at 21 to 24, so aes192Ofb is 2.16.840.1.101.3.4.1.23.
     */
    public static final ASN1ObjectIdentifier aes128Ecb = aesAlgs.branch("1"); 
    public static final ASN1ObjectIdentifier aes128Cbc = aesAlgs.branch("2"); 
    public static final ASN1ObjectIdentifier aes128Ofb = aesAlgs.branch("3"); 
    public static final ASN1ObjectIdentifier aes128Cfb = aesAlgs.branch("4"); 
    public static final ASN1ObjectIdentifier aes192Ecb = aesAlgs.branch("21"); 
    public static final ASN1ObjectIdentifier aes192Cbc = aesAlgs.branch("22"); 
    public static final ASN1ObjectIdentifier aes192Ofb = aesAlgs.branch("23"); 
    public static final ASN1ObjectIdentifier aes192Cfb = aesAlgs.branch("24"); 

    /**
     * The 256-bit entries start at arc 41, not 9, so arc values cannot be derived from position in
     * this list.
     */
    public static final ASN1ObjectIdentifier aes256Ecb = aesAlgs.branch("41"); 
    public static final ASN1ObjectIdentifier aes256Cbc = aesAlgs.branch("42"); 
    public static final ASN1ObjectIdentifier aes256Ofb = aesAlgs.branch("43"); 
    public static final ASN1ObjectIdentifier aes256Cfb = aesAlgs.branch("44"); 

    /**
     * Key wrap entries use arcs 5, 8, 25 and 28; aes192WrapPad is 2.16.840.1.101.3.4.1.28.
     */
    public static final ASN1ObjectIdentifier aes128Wrap = 		aesAlgs.branch("5");
    public static final ASN1ObjectIdentifier aes128WrapPad = 	aesAlgs.branch("8");
    public static final ASN1ObjectIdentifier aes192Wrap = 		aesAlgs.branch("25");
    public static final ASN1ObjectIdentifier aes192WrapPad = 	aesAlgs.branch("28");

    /**
     * aesArc41 to aesArc44 carry the same dotted values as aes256Ecb to aes256Cfb, so code that
     * matches on the identifier value cannot tell the two names of a pair apart.
     */
    public static final ASN1ObjectIdentifier aesArc41 = aesAlgs.branch("41");
    public static final ASN1ObjectIdentifier aesArc42 = aesAlgs.branch("42");
    public static final ASN1ObjectIdentifier aesArc43 = aesAlgs.branch("43");
    public static final ASN1ObjectIdentifier aesArc44 = aesAlgs.branch("44");
    /**
     * aesArc45 to aesArc48 continue the same run up to arc 48 without a mode name.
     */
    public static final ASN1ObjectIdentifier aesArc45 = aesAlgs.branch("45");
    public static final ASN1ObjectIdentifier aesArc46 = aesAlgs.branch("46");
    public static final ASN1ObjectIdentifier aesArc47 = aesAlgs.branch("47");
    public static final ASN1ObjectIdentifier aesArc48 = aesAlgs.branch("48");

    // Signature Algs
    public static final ASN1ObjectIdentifier sigAlgs = nistAlgorithms.branch("3");
    /**
     * sigAlgsAlias refers to the same object as sigAlgs, so branches taken from either name are
     * identical; sigAlg1 to sigAlg16 use arcs 1 to 16, e.g. sigAlg10 is 2.16.840.1.101.3.4.3.10.
     */
    public static final ASN1ObjectIdentifier sigAlgsAlias = sigAlgs;
    public static final ASN1ObjectIdentifier sigAlg1 = sigAlgsAlias.branch("1");
    public static final ASN1ObjectIdentifier sigAlg2 = sigAlgsAlias.branch("2");
    public static final ASN1ObjectIdentifier sigAlg3 = sigAlgsAlias.branch("3");
    public static final ASN1ObjectIdentifier sigAlg4 = sigAlgsAlias.branch("4");
    public static final ASN1ObjectIdentifier sigAlg5 = sigAlgsAlias.branch("5");
    public static final ASN1ObjectIdentifier sigAlg6 = sigAlgsAlias.branch("6");
    public static final ASN1ObjectIdentifier sigAlg7 = sigAlgsAlias.branch("7");
    public static final ASN1ObjectIdentifier sigAlg8 = sigAlgsAlias.branch("8");
    public static final ASN1ObjectIdentifier sigAlg9 = sigAlgsAlias.branch("9");
    public static final ASN1ObjectIdentifier sigAlg10 = sigAlgsAlias.branch("10");
    public static final ASN1ObjectIdentifier sigAlg11 = sigAlgsAlias.branch("11");
    public static final ASN1ObjectIdentifier sigAlg12 = sigAlgsAlias.branch("12");
    public static final ASN1ObjectIdentifier sigAlg13 = sigAlgsAlias.branch("13");
    public static final ASN1ObjectIdentifier sigAlg14 = sigAlgsAlias.branch("14");
    public static final ASN1ObjectIdentifier sigAlg15 = sigAlgsAlias.branch("15");
    public static final ASN1ObjectIdentifier sigAlg16 = sigAlgsAlias.branch("16");
}
