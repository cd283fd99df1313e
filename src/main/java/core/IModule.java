/*
 * Tells which kind of process an injector belongs to.
 */
package core;

public interface IModule {

    Kind getKind();

    enum Kind { DEVICE }
}
