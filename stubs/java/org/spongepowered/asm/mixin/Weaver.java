// Stand-in for Mixin's transformer: weaves the mixins that fabric.mod.json names into their targets' class files.
package org.spongepowered.asm.mixin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

public class Weaver {
    private static final String CALLBACK_INFO = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";

    public static void main(String[] args) throws IOException {
        Path classes = Path.of(args[0]);
        for (JsonElement config : json(classes.resolve("fabric.mod.json")).getAsJsonArray("mixins")) {
            JsonObject mixins = json(classes.resolve(config.getAsString()));
            String pkg = mixins.get("package").getAsString().replace('.', '/');
            // Only the config's mixins array is woven; Mixin also applies its client and server
            // arrays.
            for (JsonElement mixin : mixins.getAsJsonArray("mixins")) weave(classes, pkg + "/" + mixin.getAsString());
        }
    }

    private static JsonObject json(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    private static void weave(Path classes, String mixinName) throws IOException {
        ClassReader mixinReader = new ClassReader(Files.readAllBytes(classes.resolve(mixinName + ".class")));
        ClassNode mixin = new ClassNode();
        mixinReader.accept(mixin, 0);
        String target = ((Type) value(mixin.invisibleAnnotations, "Mixin", "value")).getInternalName();
        Path targetFile = classes.resolve(target + ".class");
        ClassNode node = new ClassNode();
        new ClassReader(Files.readAllBytes(targetFile)).accept(node, 0);
        ClassNode moved = new ClassNode();
        mixinReader.accept(new ClassRemapper(moved, new SimpleRemapper(mixinName, target)), 0);
        // Mixin constructors are dropped, so mixin field initializers never run; Mixin merges them
        // into the target's constructors.
        moved.methods.removeIf(method -> method.name.equals("<init>"));
        for (MethodNode method : moved.methods) {
            if (node.methods.stream().anyMatch(m -> m.name.equals(method.name) && m.desc.equals(method.desc))) return;
        }
        node.fields.addAll(moved.fields);
        List<MethodNode> targetMethods = new ArrayList<>(node.methods);
        for (MethodNode method : moved.methods) {
            node.methods.add(method);
            Object injected = value(method.invisibleAnnotations, "injection/Inject", "method");
            for (MethodNode at : targetMethods) {
                // Always inserts at the method's start and ignores @At; Mixin honours the
                // injection point.
                if (at.name.equals(injected)) at.instructions.insert(call(target, at, method));
            }
        }
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        // Writes the woven class back to disk; Mixin transforms classes in memory as they load.
        Files.write(targetFile, writer.toByteArray());
    }

    private static InsnList call(String owner, MethodNode at, MethodNode handler) {
        InsnList call = new InsnList();
        call.add(new VarInsnNode(Opcodes.ALOAD, 0));
        int slot = 1;
        for (Type arg : Type.getArgumentTypes(at.desc)) {
            call.add(new VarInsnNode(arg.getOpcode(Opcodes.ILOAD), slot));
            slot += arg.getSize();
        }
        call.add(new TypeInsnNode(Opcodes.NEW, CALLBACK_INFO));
        call.add(new InsnNode(Opcodes.DUP));
        call.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, CALLBACK_INFO, "<init>", "()V"));
        call.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, owner, handler.name, handler.desc));
        return call;
    }

    private static Object value(List<AnnotationNode> annotations, String type, String name) {
        for (AnnotationNode annotation : annotations == null ? List.<AnnotationNode>of() : annotations) {
            if (annotation.desc.equals("Lorg/spongepowered/asm/mixin/" + type + ";")) {
                return annotation.values.get(annotation.values.indexOf(name) + 1);
            }
        }
        return null;
    }
}
