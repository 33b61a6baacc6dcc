/*
 * Contract for a refactoring option that is checked, confirmed and run against an array of
 * selected objects.
 */
package laser.littlejil.eclipse.extensions.refactoring;

public interface IRefactorOption
{
	public boolean isApplicable( Object[] selectionList );
	public void displayConfirmation( Object[] selectionList );
	public void run( Object[] selectionList );
}
