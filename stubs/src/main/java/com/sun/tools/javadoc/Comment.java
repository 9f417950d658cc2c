// Part of the stand-in for the javadoc tool (see Main): a doc comment as parsed by DocTrees.
package com.sun.tools.javadoc;

import com.sun.javadoc.MemberDoc;
import com.sun.javadoc.ParamTag;
import com.sun.javadoc.SeeTag;
import com.sun.javadoc.Tag;
import com.sun.source.doctree.BlockTagTree;
import com.sun.source.doctree.DeprecatedTree;
import com.sun.source.doctree.DocCommentTree;
import com.sun.source.doctree.DocTree;
import com.sun.source.doctree.LinkTree;
import com.sun.source.doctree.ParamTree;
import com.sun.source.doctree.ReturnTree;
import com.sun.source.doctree.SeeTree;
import com.sun.source.doctree.UnknownBlockTagTree;
import com.sun.source.util.DocTreePath;
import com.sun.source.util.TreePath;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;

/**
 * The main description and the block tags of one comment. Tag text keeps the source form, HTML and
 * inline tags included; an inline {@code @link} becomes a SeeTag that knows the member it names.
 */
final class Comment {

    final String text;
    final Tag[] tags;

    private final DocEnv env;
    private final TreePath path;
    private final DocCommentTree tree;

    Comment(DocEnv env, TreePath path) {
        this.env = env;
        this.path = path;
        this.tree = path == null ? null : env.trees.getDocCommentTree(path);
        this.text = tree == null ? "" : render(tree.getFullBody());
        this.tags = tree == null ? new Tag[0] : tree.getBlockTags().stream().map(this::blockTag).toArray(Tag[]::new);
    }

    private static String render(List<? extends DocTree> trees) {
        return trees.stream().map(DocTree::toString).collect(Collectors.joining()).strip();
    }

    private Tag blockTag(DocTree block) {
        String name = "@" + ((BlockTagTree) block).getTagName();
        if (block instanceof ParamTree) {
            ParamTree param = (ParamTree) block;
            return new Param(name, param.getName().toString(), param.getDescription());
        }
        List<? extends DocTree> body = body(block);
        if (body == null) {
            // other standard tags keep their text as written after the name
            return new Text(name, block.toString().substring(name.length()).strip(), null);
        }
        return new Text(name, render(body), body);
    }

    private static List<? extends DocTree> body(DocTree block) {
        if (block instanceof UnknownBlockTagTree) {
            return ((UnknownBlockTagTree) block).getContent();
        }
        if (block instanceof ReturnTree) {
            return ((ReturnTree) block).getDescription();
        }
        if (block instanceof DeprecatedTree) {
            return ((DeprecatedTree) block).getBody();
        }
        if (block instanceof SeeTree) {
            return ((SeeTree) block).getReference();
        }
        return null;
    }

    /**
     * Plain text runs become "Text" tags; links become SeeTags.
     */
    private Tag[] inlineTags(List<? extends DocTree> body) {
        List<Tag> inline = new ArrayList<>();
        StringBuilder plain = new StringBuilder();
        for (DocTree part : body) {
            // Only links become tags here. Other inline tags such as {@code} stay as source text
            // inside the plain pieces, whereas the javadoc tool gave each its own Tag.
            if (part instanceof LinkTree) {
                if (plain.length() > 0) {
                    inline.add(new Text("Text", plain.toString(), List.of()));
                    plain.setLength(0);
                }
                inline.add(new Link((LinkTree) part));
            } else {
                plain.append(part);
            }
        }
        if (plain.length() > 0) {
            inline.add(new Text("Text", plain.toString(), List.of()));
        }
        return inline.toArray(new Tag[0]);
    }

    private class Text implements Tag {

        private final String name;
        private final String text;
        /**
         * The parsed text; null when the text is one plain piece.
         */
        private final List<? extends DocTree> body;

        Text(String name, String text, List<? extends DocTree> body) {
            this.name = name;
            this.text = text;
            this.body = body;
        }

        @Override
        public String name() {
            return name;
        }

        @Override
        public String text() {
            return text;
        }

        @Override
        public Tag[] inlineTags() {
            if (body == null) {
                // Block tags without a parsed body, such as @throws or @since, give their whole
                // text as one plain piece, so a link inside them yields no SeeTag, unlike the
                // javadoc tool.
                return text.isEmpty() ? new Tag[0] : new Tag[]{new Text("Text", text, List.of())};
            }
            return Comment.this.inlineTags(body);
        }

        @Override
        public String toString() {
            return name + ":" + text;
        }
    }

    private final class Param extends Text implements ParamTag {

        private final String parameterName;
        private final String parameterComment;

        Param(String name, String parameterName, List<? extends DocTree> description) {
            super(name, (parameterName + " " + render(description)).strip(), description);
            this.parameterName = parameterName;
            this.parameterComment = render(description);
        }

        @Override
        public String parameterName() {
            return parameterName;
        }

        @Override
        public String parameterComment() {
            return parameterComment;
        }
    }

    private final class Link extends Text implements SeeTag {

        private final LinkTree link;

        Link(LinkTree link) {
            super("@" + link.getTagName(), (link.getReference().getSignature() + " " + render(link.getLabel())).strip(), null);
            this.link = link;
        }

        @Override
        public MemberDoc referencedMember() {
            Element member = env.trees.getElement(DocTreePath.getPath(path, tree, link.getReference()));
            if (member == null || member.getKind().isClass() || member.getKind().isInterface()
                    || member.getKind() == ElementKind.PACKAGE) {
                return null;
            }
            return (MemberDoc) env.memberDoc(member);
        }
    }
}
