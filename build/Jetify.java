import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Build step (pom.xml, generate-sources): rewrites AARs that still name android.support.* classes
 * (caldroid 3.0.1, the only version served, and android-maps-utils 0.4) to androidx with jetifier-processor. CaldroidFragment.onDetach
 * then keeps only its super call: it nulls mChildFragmentManager by reflection, which androidx fragments
 * still use after onDetach, so every dismiss crashed (known caldroid issue with androidx).
 * Usage: java -cp JETIFIER_JARS build/Jetify.java IN.aar OUT.aar [IN2.aar OUT2.aar ...]
 */
public class Jetify {
    public static void main(String[] args) throws Exception {
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null);
        for (int i = 0; i + 1 < args.length; i += 2) {
            File out = new File(args[i + 1]);
            processor.transform2(Collections.singleton(new FileMapping(new File(args[i]), out)), true, false);
            Files.write(out.toPath(), rewrite(Files.readAllBytes(out.toPath())));
        }
    }

    /** The zip (AAR, then its classes.jar) with CaldroidFragment.onDetach reduced to super.onDetach(). */
    private static byte[] rewrite(byte[] zip) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipInputStream in = new ZipInputStream(new java.io.ByteArrayInputStream(zip));
             ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (e.getName().equals("classes.jar"))
                    data = rewrite(data);
                else if (e.getName().equals("com/roomorama/caldroid/CaldroidFragment.class"))
                    data = superOnDetachOnly(data);
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
            }
        }
        return bytes.toByteArray();
    }

    private static byte[] superOnDetachOnly(byte[] cls) {
        ClassReader reader = new ClassReader(cls);
        ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
        reader.accept(new ClassVisitor(Opcodes.ASM8, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] exc) {
                MethodVisitor mv = super.visitMethod(access, name, desc, sig, exc);
                if (!name.equals("onDetach") || !desc.equals("()V"))
                    return mv;
                mv.visitCode();
                mv.visitVarInsn(Opcodes.ALOAD, 0);
                mv.visitMethodInsn(Opcodes.INVOKESPECIAL, reader.getSuperName(), "onDetach", "()V", false);
                mv.visitInsn(Opcodes.RETURN);
                mv.visitMaxs(0, 0);
                mv.visitEnd();
                return null;
            }
        }, 0);
        return writer.toByteArray();
    }
}
