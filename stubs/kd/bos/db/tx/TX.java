// Stand-in for the platform's transactions (kd.bos.db.tx.TX): a real transaction on its own H2 connection.
package kd.bos.db.tx;

public class TX {

    public static TXHandle requiresNew() {
        return new TXHandle();
    }
}
