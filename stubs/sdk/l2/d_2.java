// Stand-in for the outside pair type the home feed adapter names l2.d_2 (no registry serves it
// under that name): two values kept together, read as its fields a and b.
package l2;

public class d_2<A, B> {
    public final A a;
    public final B b;

    public d_2(A a, B b) {
        this.a = a;
        this.b = b;
    }
}
