/*
 * Produces a java.lang.reflect.Type that carries generic arguments for a class by generating a
 * class at runtime with Javassist. The generated class has a no-argument method "response" whose
 * generic signature returns the raw class parameterized with the RichClass's generic types. It is
 * loaded through ReflectionKitClassLoader, and the method's generic return type is read back. A
 * static pool wrapper caches CtClass lookups, and a counter keeps generated names apart. When the
 * option is off, there are no generic types, or generation fails, the raw class is returned.
 */
package com.atlassian.swagger.doclet.util;

import com.atlassian.plugins.rest.doclet.generators.schema.RichClass;
import com.atlassian.swagger.doclet.options.DocletOptions;
import com.google.common.base.Preconditions;
import com.google.common.collect.Iterators;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javassist.CannotCompileException;
import javassist.ClassClassPath;
import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtMethod;
import javassist.CtNewConstructor;
import javassist.CtNewMethod;
import javassist.LoaderClassPath;
import javassist.NotFoundException;
import javassist.bytecode.SignatureAttribute;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CodeSynthesizer {

    private static final Logger log = LoggerFactory.getLogger(CodeSynthesizer.class);

    /*
     * To ensure uniquely generated class names
     */
    private final static AtomicInteger instances = new AtomicInteger(0);

    /**
     * Wraps the process-wide default Javassist pool with a cache of CtClass objects keyed by
     * canonical name; all calls share it through the static field below.
     */
    private static class ClassPathAndPool {

        final ClassPool defaultClassPool = ClassPool.getDefault();
        final Map<String, CtClass> loadedClasses = new HashMap<>();

        public ClassPathAndPool() {
            // Lets the pool find class files on the javadoc classpath. loader() creates its loader
            // on the first call and reuses it, so the URLs seen here are whatever classpath had
            // been captured by then.
            defaultClassPool.insertClassPath(new LoaderClassPath(ReflectionKitClassLoader.loader()));
        }

        public ClassPool getClassPool() {
            return defaultClassPool;
        }

        public CtClass getClass(Class<?> clazz) throws NotFoundException {
            final String canonicalName = clazz.getCanonicalName();
            CtClass ctClass = loadedClasses.get(canonicalName);
            // On a cache miss, the class's package is imported and a search path for the class is
            // added before the lookup, so each class is resolved only once.
            if (ctClass == null) {
                importPackageIfNeedBe(clazz, defaultClassPool);
                ctClass = resolveCtClass(defaultClassPool, clazz);
                loadedClasses.put(canonicalName, ctClass);
            }
            return ctClass;
        }

        private CtClass resolveCtClass(ClassPool pool, Class clazz) throws NotFoundException {
            // ClassClassPath makes the pool read the class file through the given class's own
            // loader.
            pool.insertClassPath(new ClassClassPath(clazz));
            return pool.get(clazz.getName());
        }

        private void importPackageIfNeedBe(Class<?> rawClass, ClassPool defaultClassPool) {
            final String packageName = rawClass.getPackage().getName();
            final Iterator importedPackages = defaultClassPool.getImportedPackages();
            if (!Iterators.contains(importedPackages, packageName)) {
                defaultClassPool.importPackage(packageName);
            }
        }
    }

    private static ClassPathAndPool classPathAndPool = new ClassPathAndPool();

    /**
     * Synthesise a return type given a class with generic types
     *
     * @return the generic return type of the synthesized method "response"
     */
    public static Type synthesizeReturnType(RichClass richClass) {
        Preconditions.checkNotNull(richClass);
        Class<?> rawClass = richClass.getActualClass();

        if (!DocletOptions.options().isSyntheticCodeGeneration()) {
            return rawClass;
        }

        /*
         * If we have no generic information to work with, bail straight away.
         */
        if (!richClass.hasGenericType()) {
            return rawClass;
        }

        String rawClassName = rawClass.getName();
        String synthClassName = "Synth_" + rawClassName + instances.getAndIncrement();
        String targetMethodName = "response";

        try {

            log.debug(String.format("Synthesizing class %s...", rawClassName));

            CtClass ctRawClass = classPathAndPool.getClass(rawClass);

            CtClass synthResponseClass = classPathAndPool.getClassPool().makeClass(synthClassName);
            synthResponseClass.addConstructor(CtNewConstructor.defaultConstructor(synthResponseClass));

            // The body returns null because only the declared return type matters; the plain
            // descriptor names the raw class, and the generic signature set next adds the
            // arguments.
            String methodSrc = "public " + ctRawClass.getName() + " " + targetMethodName + "() { return null; }";
            CtMethod responseMethod = CtNewMethod.make(methodSrc, synthResponseClass);
            // Example: for List with one generic type Foo, the encoded signature is
            // "()Ljava/util/List<Lcom/x/Foo;>;", which gives a return type of List<Foo>.
            SignatureAttribute.MethodSignature methodSignature = new SignatureAttribute.MethodSignature(
                    null,
                    null,
                    new SignatureAttribute.ClassType(ctRawClass.getName(), buildTypeArgs(classPathAndPool, richClass)),
                    null);
            String sig = methodSignature.encode();
            responseMethod.setGenericSignature(sig);
            synthResponseClass.addMethod(responseMethod);

            // Defining the class in ReflectionKitClassLoader lets the type names in the signature
            // resolve against the javadoc classpath when getGenericReturnType reads them.
            Class<?> responseClass = synthResponseClass.toClass(ReflectionKitClassLoader.loader(), null);
            Method method = responseClass.getMethod(targetMethodName);
            return method.getGenericReturnType();
        } catch (CannotCompileException e) {
            log.error(String.format("Unable to compile synthesized generic return type for %s, returning raw type instead.", rawClassName), e);
        } catch (Exception e) {
            log.error(String.format("Unable to synthesize generic return type for %s because it could not find method %s, returning raw type instead.", rawClassName, targetMethodName), e);
        }

        return rawClass;
    }

    /**
     * Builds one class-type argument per generic type from that type's actual class only. Generics
     * nested inside an argument are not carried over, so Page<List<Foo>> comes out as Page<List>.
     */
    private static SignatureAttribute.TypeArgument[] buildTypeArgs(ClassPathAndPool classPathAndPool, RichClass richClass) throws NotFoundException {
        final List<RichClass> genericTypes = richClass.getGenericTypes();
        SignatureAttribute.TypeArgument[] typeArguments = new SignatureAttribute.TypeArgument[genericTypes.size()];

        for (int i = 0; i < genericTypes.size(); i++) {
            Class<?> genClass = genericTypes.get(i).getActualClass();
            final CtClass ctClass = classPathAndPool.getClass(genClass);
            final String className = ctClass.getName();
            typeArguments[i] = new SignatureAttribute.TypeArgument(new SignatureAttribute.ClassType(className));
        }
        return typeArguments;
    }
}
