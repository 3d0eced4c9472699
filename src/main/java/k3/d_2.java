package k3;

import android.graphics.DashPathEffect;
import android.graphics.Typeface;

import f3.i_2;

import java.util.List;

/**
 * Generic over the entry type T, so methods that take or return T deal only in entries of this
 * set's own type, never in other g3.f_2 subtypes.
 */
public interface d_2<T extends g3.f_2> {
    float A();

    h3.c_2 B();

    int C();

    p3.c_2 D();

    float E();

    int F();

    T H(float p0, float p1, g3.e_2.a_2 p2);

    int I(int p0);

    boolean K();

    float N();

    float P();

    T Q(int p0);

    void S(float p0);

    List<Integer> T();

    float Z();

    boolean a(T p0);

    DashPathEffect a0();

    List<T> b(float p0);

    T b0(float p0, float p1);

    Typeface c();

    void c0(float p0, float p1);

    boolean e();

    String f();

    void g(h3.c_2 p0);

    boolean g0();

    int h0(int p0);

    int i(T p0);

    boolean isVisible();

    int j();

    float k();

    float n();

    boolean p();

    void w(int p0);

    i_2.a_2 z();
}
