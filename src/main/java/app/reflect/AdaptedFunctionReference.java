/*
 * Function reference with no bound receiver. Its owner must be a JavaClassContainer, and flags are
 * always zero.
 */
package app.reflect;

import reflection.DeclarationContainer;

public class AdaptedFunctionReference extends FunctionReferenceBase {
	public AdaptedFunctionReference(DeclarationContainer owner, String name, String signature) {
		super(NoReceiver.instance, ((JavaClassContainer) owner).getJavaClass(), name, signature, 0);
	}
}
