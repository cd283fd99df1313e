/*
 * A Guice module whose bindings are declared in the subclass's constructor, before Guice has a
 * binder: bind records each binding with its target and scope, and configure replays them all on
 * the binder Guice then hands in.
 */
package binding;

import com.google.inject.Binder;
import com.google.inject.Module;
import com.google.inject.binder.LinkedBindingBuilder;
import com.google.inject.binder.ScopedBindingBuilder;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

public abstract class BindingModule implements Module {

    private final List<Binding<?>> bindings = new ArrayList<>();

    protected <T> Binding<T> bind(Class<T> type) {
        Binding<T> binding = new Binding<>(type);
        bindings.add(binding);
        return binding;
    }

    @Override
    public void configure(Binder binder) {
        for (Binding<?> binding : bindings) {
            binding.applyTo(binder);
        }
    }

    public static class Binding<T> {

        private final Class<T> type;
        private Class<? extends T> target;
        private Class<? extends Annotation> scope;
        private boolean hasInstance;
        private T instance;

        private Binding(Class<T> type) {
            this.type = type;
        }

        public Binding<T> to(Class<? extends T> target) {
            this.target = target;
            return this;
        }

        public void in(Class<? extends Annotation> scope) {
            this.scope = scope;
        }

        public void toInstance(T instance) {
            this.hasInstance = true;
            this.instance = instance;
        }

        private void applyTo(Binder binder) {
            LinkedBindingBuilder<T> builder = binder.bind(type);
            if (hasInstance) {
                builder.toInstance(instance);
                return;
            }
            ScopedBindingBuilder scoped = builder.to(target);
            if (scope != null) {
                scoped.in(scope);
            }
        }
    }
}
