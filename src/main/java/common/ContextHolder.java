package common;

/** Marks an object that carries a context (Launcher.ConfigHolder). */
public interface ContextHolder {
}
