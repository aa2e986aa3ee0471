/*
 * Carries a compiled program's id, argument types and return type, plus self and related links.
 */
package oracle.pgx.api.internal;

import java.net.URI;

import oracle.pgx.common.Link;
import oracle.pgx.common.LinkRel;
import oracle.pgx.common.Self;
import oracle.pgx.api.internal.ArgumentType;
import oracle.pgx.common.types.ReturnType;
import oracle.pgx.config.LinkTemplate;

/**
 * This holds the meta data of a compiled program.
 *
 */
public class CompiledProgramMetaData extends Self {

  private String id;

  private ArgumentType[] argumentTypes;

  private ReturnType returnType;

  /**
   * This constructor leaves every field null and adds no links; only the URI constructor calls
   * injectLinks.
   */
  public CompiledProgramMetaData() { }

  public CompiledProgramMetaData(URI baseUri) {
    injectLinks();
  }

  @Override
  public String getId() {
    return id;
  }

  @Override
  public void setId(String id) {
    this.id = id;
  }

  public ArgumentType[] getArgumentTypes() {
    return argumentTypes;
  }

  /**
   * The array reference is stored as given, so later changes by the caller show through
   * getArgumentTypes.
   */
  public void setArgumentTypes(ArgumentType[] argumentTypes) {
    this.argumentTypes = argumentTypes;
  }

  public ReturnType getReturnType() {
    return returnType;
  }

  public void setReturnType(ReturnType returnType) {
    this.returnType = returnType;
  }

  public void injectLinks() {
    // The SELF link addresses the program's metadata, and the RELATED link points to running it;
    // both come from fixed templates.
    Link selfLink = new Link(LinkRel.SELF, LinkTemplate.ANALYSIS_SELF.generateLink());
    Link runLink = new Link(LinkRel.RELATED, LinkTemplate.ANALYSIS_RUN.generateLink());
    addLinks(selfLink, runLink);
  }
}
