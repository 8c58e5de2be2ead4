// Stand-in for Fabric's mixin weaving: a -javaagent that applies every mixin config named by a fabric.mod.json with the real Sponge Mixin.
package standin;

import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.io.InputStream;
import java.io.PrintStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.LoggerAdapterJava;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;

public final class Agent {
    static IMixinTransformer transformer;

    public static void premain(String args, Instrumentation inst) throws Exception {
        PrintStream err = System.err;
        System.setProperty("mixin.service", Service.class.getName());
        MixinBootstrap.init();
        // Mod metadata is found only as fabric.mod.json resources on the system class path, not
        // also in a mods folder as Fabric Loader reads it.
        for (Enumeration<URL> e = ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"); e.hasMoreElements(); ) {
            try (InputStream in = e.nextElement().openStream()) {
                // Each mixins entry is read as a plain string, so an object entry with a config
                // and an environment, which Fabric Loader accepts, makes getAsString throw.
                var mixins = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("mixins");
                if (mixins != null) mixins.forEach(m -> Mixins.addConfiguration(m.getAsString()));
            }
        }
        MixinExtrasBootstrap.init();
        // Every config is applied for the client side, while Fabric sets the side from the
        // environment it launches.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method phase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        phase.setAccessible(true);
        phase.invoke(null, MixinEnvironment.Phase.INIT);
        phase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        inst.addTransformer(new ClassFileTransformer() {
            @Override public byte[] transform(ClassLoader loader, String name, Class<?> c, ProtectionDomain d, byte[] bytes) {
                if (loader == null || name == null || name.startsWith("java/") || name.startsWith("jdk/") || name.startsWith("sun/")) return null;
                try {
                    return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                } catch (Throwable t) {
                    // The JVM would swallow this and load the class unwoven.
                    err.println("Mixin failed on " + name); t.printStackTrace(err);
                    Runtime.getRuntime().halt(70); return null;
                }
            }
        });
    }

    /** Mixin service: classes and their bytes come from the system class loader. */
    public static final class Service extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
        @Override public String getName() { return "standin"; }
        @Override public boolean isValid() { return true; }
        @Override public void offer(IMixinInternal internal) {
            if (internal instanceof IMixinTransformerFactory f) transformer = f.createTransformer();
            super.offer(internal);
        }
        @Override protected ILogger createLogger(String name) { return new LoggerAdapterJava(name); }
        @Override public IClassProvider getClassProvider() { return this; }
        @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
        @Override public ITransformerProvider getTransformerProvider() { return null; }
        @Override public IClassTracker getClassTracker() { return null; }
        @Override public IMixinAuditTrail getAuditTrail() { return null; }
        @Override public Collection<String> getPlatformAgents() { return List.of(); }
        @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
        @Override public InputStream getResourceAsStream(String name) { return ClassLoader.getSystemResourceAsStream(name); }
        @Override public URL[] getClassPath() { return new URL[0]; }
        @Override public Class<?> findClass(String name) throws ClassNotFoundException { return Class.forName(name, false, ClassLoader.getSystemClassLoader()); }
        @Override public Class<?> findClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, ClassLoader.getSystemClassLoader()); }
        @Override public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return findClass(name, init); }
        @Override public ClassNode getClassNode(String name) throws ClassNotFoundException, java.io.IOException { return getClassNode(name, true, 0); }
        @Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, java.io.IOException { return getClassNode(name, runTransformers, 0); }
        @Override public ClassNode getClassNode(String name, boolean runTransformers, int flags) throws ClassNotFoundException, java.io.IOException {
            try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
                if (in == null) throw new ClassNotFoundException(name);
                ClassNode node = new ClassNode();
                new ClassReader(in.readAllBytes()).accept(node, flags);
                return node;
            }
        }
    }

    /** Mixin's global properties, kept in a map. */
    public static final class Properties implements org.spongepowered.asm.service.IGlobalPropertyService {
        private final java.util.Map<String, Object> map = new java.util.HashMap<>();
        private record Key(String name) implements org.spongepowered.asm.service.IPropertyKey {}
        @Override public org.spongepowered.asm.service.IPropertyKey resolveKey(String name) { return new Key(name); }
        @SuppressWarnings("unchecked") @Override public <T> T getProperty(org.spongepowered.asm.service.IPropertyKey key) { return (T) map.get(((Key) key).name); }
        @Override public void setProperty(org.spongepowered.asm.service.IPropertyKey key, Object value) { map.put(((Key) key).name, value); }
        @SuppressWarnings("unchecked") @Override public <T> T getProperty(org.spongepowered.asm.service.IPropertyKey key, T def) { return (T) map.getOrDefault(((Key) key).name, def); }
        @Override public String getPropertyString(org.spongepowered.asm.service.IPropertyKey key, String def) { Object v = map.get(((Key) key).name); return v == null ? def : v.toString(); }
    }
}
