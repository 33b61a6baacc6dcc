/*
 * Shows one connector's bindings as an editable three-column table, kept current by a model change
 * listener on its input. Each setInput moves that listener from the old input to the new one,
 * renames the outer columns after the connector's steps, and points the child-side proposals at
 * the target step's declaration. Each column has its own text cell editor; the child and mode
 * cells offer content proposals, and the mode cell is validated.
 */
package laser.littlejil.eclipse.views.bindings;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.proposalproviders.BindingInterfaceDeclProposalProvider;
import laser.littlejil.eclipse.proposalproviders.InterfaceDeclProposalLabelProvider;
import laser.littlejil.eclipse.views.components.TableViewerProxy;
import laser.lj.ast.ASTNode;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.observer.ChangeListener;
import laser.lj.ast.observer.ChangeManager;
import laser.lj.ast.observer.LJEvent;
import laser.lj.ast.resolved.ResolutionException;
import laser.lj.ast.structure.Binding;
import laser.lj.ast.structure.ChangeEvent;
import laser.lj.ast.structure.CollectionChangeEvent;
import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.StepReference;
import laser.lj.ast.structure.StructureNode;

import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableColumn;

public class BindingsViewer extends TableViewerProxy {
		
	public static final String CHILD_TARGET="CHILD_TARGET";

	public static final String PARENT_TARGET="PARENT_TARGET";

	public static final String BINDING_MODE="BINDING_MODE";
	
	boolean enabled=true;
	private BindingViewChangeListener bindinglistener = new BindingViewChangeListener();


	private class BindingViewChangeListener implements ChangeListener{

		/**
		 * A CollectionChangeEvent triggers a full refresh that also redoes labels. A property
		 * change on a Binding whose parent node equals the current input updates only that row,
		 * for that property. All other events are ignored.
		 */
		public void changed(LJEvent event) {
			if (event instanceof CollectionChangeEvent){
				refresh(true); //make sure the label updates too.
			} else if (event instanceof ChangeEvent){
				ChangeEvent changeevent=(ChangeEvent)event;
				if (changeevent.getSource() instanceof Binding){
					if (((Binding)changeevent.getSource()).getParentNode().equals(getInput())){
						update(event.getSource(), new String[]{changeevent.getPropertyName()});
					}
				}
			}
		}
		
	}

	private TableColumn reqcol;
	
	private TableColumn dircol;
	
	private TableColumn thiscol;
	
	/**
	 * Field initializers run right after the super constructor, so getControl() already returns
	 * the table, and a Table is the Composite the cell editors need as parent.
	 */
	TextCellEditor boundToText=new TextCellEditor((Composite)getControl());
	
	TextCellEditor childText=new TextCellEditor((Composite)getControl());
	
	TextCellEditor bindingModeText=new TextCellEditor((Composite)getControl());
	
	BindingModeProposalProvider bindingModeProvider;
	
	BindingInterfaceDeclProposalProvider childProposalProvider;
	
	/**
	 * Column property keys in display order; the same array names the label provider's columns and
	 * the cell modifier's properties.
	 */
	private String[] colLayout=new String[]{CHILD_TARGET,BINDING_MODE,PARENT_TARGET};

	public BindingsViewer(Composite parent) {	
			super(parent,SWT.FULL_SELECTION | SWT.BORDER);
			setContentProvider(new BindingsContentProvider());
			setLabelProvider(new BindingsLabelProvider(colLayout));
			// Each new TableColumn is appended after the existing ones, so the table reads Active,
			// Dir., Connected, lining up with colLayout's child, mode and parent keys and with the
			// three cell editors.
			thiscol=new TableColumn(getTable(),2);
			thiscol.setText("Active");
			thiscol.setWidth(100);
			dircol=new TableColumn(getTable(),1);
			dircol.setText("Dir.");
			dircol.setWidth(40);
			reqcol=new TableColumn(getTable(),0);
			reqcol.setText("Connected");
			reqcol.setWidth(100);
			getTable().setHeaderVisible(true);
			getTable().setLinesVisible(true);
			getControl().setEnabled(false);
			setCellEditors(new CellEditor[]{childText,bindingModeText,boundToText});
			bindingModeText.setValidator(new ICellEditorValidator(){
				// Accepts a known binding mode name or an empty string. Anything else, including a
				// non-String value, is rejected with the error message; for example, an empty cell
				// passes but a misspelt mode name does not.
				public String isValid(Object value) {
					if (value instanceof String){
						String text=(String)value;
						if (BindingMode.getByName(text)!=null || text.equals("")){
							return null;
						}
					}
					return "Unrecognized binding mode";
				}
			});
			childProposalProvider=new BindingInterfaceDeclProposalProvider();
			ContentProposalAdapter childAdapter=new ContentProposalAdapter(childText.getControl(), new TextContentAdapter(),
					childProposalProvider, LJUtils.ASSIST_KEY, LJUtils.alphaNumChars);
			childAdapter.setLabelProvider(new InterfaceDeclProposalLabelProvider());
			bindingModeProvider=new BindingModeProposalProvider();
			ContentProposalAdapter bindingModeProposalAdapter=new ContentProposalAdapter(bindingModeText.getControl(),new TextContentAdapter(),
					bindingModeProvider,LJUtils.ASSIST_KEY, LJUtils.alphaNumChars);
			bindingModeProposalAdapter.setLabelProvider(new BindingModeProposalProvider.BindingLabelProvider());
			// A chosen mode replaces the whole cell text instead of being inserted at the caret;
			// the child adapter keeps the adapter's default style.
			bindingModeProposalAdapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_REPLACE);
			setColumnProperties(colLayout);
			setCellModifier(new BindingsCellModifier(this));	
	}
	
	/**
	 * For a Connector input, the child column takes the target step's name (the referenced name
	 * for a step reference, Active for any other target) and the parent column takes the source
	 * step's name. Any other input restores both default headings.
	 */
	private void adjustColumnLabels(){

		StructureNode node=LJUtils.getStructureNodeForSelection(getInput());
		if (node instanceof Connector){
			Connector conn=(Connector)node;
			reqcol.setText(conn.getSource().getStepName());
			if (conn.getTarget() instanceof StepDeclaration){
				thiscol.setText(((StepDeclaration)conn.getTarget()).getStepName());
			} else if (conn.getTarget() instanceof StepReference){
				thiscol.setText(((StepReference)conn.getTarget()).getTargetStepName());
			} else {
				thiscol.setText("Active");
			}
		} else {
			reqcol.setText("Connected");
			thiscol.setText("Active");
		}
	}
	
	public void setInput(Object input){
		// The listener is removed before super.setInput, while getInput still returns the old
		// input. A placeholder's listener sits on its connector, not on the placeholder itself.
		if (getInput()instanceof ConnectorPlaceholder && ((ConnectorPlaceholder)getInput()).connector!=null){
			ChangeManager.getChangeManager().removeChangeListener((((ConnectorPlaceholder)getInput()).connector), bindinglistener);
		} else if (getInput() instanceof ASTNode){
			ChangeManager.getChangeManager().removeChangeListener(((ASTNode)getInput()),bindinglistener);
		}
		if (input==null){
			getControl().setEnabled(false);
		} else {
			getControl().setEnabled(true);
		}
		super.setInput(input);
		adjustColumnLabels();
		Connector c=null;
		if (input instanceof ConnectorPlaceholder){ 
			c=((ConnectorPlaceholder)input).connector;
		}
		if (input instanceof Connector){
			c=(Connector)input;
		}
		if (c!=null){
			if (c.getTarget() instanceof StepDeclaration){
				childProposalProvider.setDecl((StepDeclaration)c.getTarget());
			}
			if (c.getTarget() instanceof StepReference){
				// A step reference is resolved against all modules of the project holding c's
				// module, then wrapped back as a structure-level declaration. If no adapter exists
				// or resolution fails, the child proposals get no declaration.
				try {
				laser.lj.ast.resolved.StepDeclaration resolved=(laser.lj.ast.resolved.StepDeclaration)
					FactoryFactory.createASTNodeAdapterFactory().wrapAsResolvedNode(
							c.getTarget(), 
							LJUtils.getLJProjectForModule(LJUtils.getModule(c)).getModules());
				StepDeclaration target=(StepDeclaration)FactoryFactory
					.createASTNodeAdapterFactory().wrapAsStructureNode(resolved);
				childProposalProvider.setDecl(target);
				}catch (NoSuchAdapterForNodeException e){
					childProposalProvider.setDecl(null);
				} catch (ResolutionException e){
					childProposalProvider.setDecl(null);
				}
			}
		}
		// A placeholder's listener goes on its connector, so a placeholder without one gets no
		// listener.
		ASTNode listened=input instanceof ConnectorPlaceholder ? c : (ASTNode)input;
		if (listened!=null){
			ChangeManager.getChangeManager().addChangeListener
				(listened, bindinglistener, true);
		}
	}	
}
