package io.a.a.a;

import android.content.Context;

import io.a.a.a.a.b.o;

import java.io.File;
import java.util.Collection;

public abstract class i<Result> implements Comparable {
    c e_3;
    Context g;
    f<Result> h;
    o i_2;
    h<Result> f_2 = new h<>(this);
    final io.a.a.a.a.c.d j = getClass().getAnnotation(io.a.a.a.a.c.d.class);

    @Override
    public int compareTo(Object o1) {
        return a((i) o1);
    }

    void a(Context context, c e_3, f<Result> h1, o i_2) {
        this.e_3 = e_3;
        g = new d(context, b(), G());
        h = h1;
        this.i_2 = i_2;
    }

    final void C() {
        f_2.a(e_3.f(), new Void[]{(Void) null});
    }

    protected o D() {
        return i_2;
    }

    public Context E() {
        return g;
    }

    public c F() {
        return e_3;
    }

    public String G() {
        return ".Fabric" + File.separator + b();
    }

    public int a(i i1) {
        if (b(i1)) {
            return 1;
        }
        if (i1.b(this)) {
            return -1;
        }
        if (H() && !i1.H()) {
            return 1;
        }
        if (!H() && i1.H()) {
            return -1;
        }
        return 0;
    }

    // True when the annotation lists a dependency class that the other instance is assignable to
    boolean b(i i1) {
        if (H()) {
            Class[] cs = j.a();
            for (Class c1 : cs) {
                if (c1.isAssignableFrom(i1.getClass())) {
                    return true;
                }
            }
        }
        return false;
    }

    boolean H() {
        return j != null;
    }

    protected Collection<io.a.a.a.a.c.l> I() {
        return f_2.c();
    }

    public abstract String a();

    protected void a(Result o1) {}

    public abstract String b();

    protected void b(Result o1) {}

    protected boolean b_() {
        return true;
    }

    protected abstract Result f();
}
