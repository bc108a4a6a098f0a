/*
 * Lets a user set the lower heating value (LHV) of a gas by changing how much of one chosen
 * component it holds. init finds the first process-point in the project's component list and takes
 * the substance at its upstream point. It reads that substance's composition vector, which holds
 * the count, names, molar fractions, mass fractions, molar masses and LHV at indices 0 to 5.
 * updateTablet copies that vector into data_t, which backs the table, and a mouse press on one row
 * records lineSelect. The "Modify composition" button then interpolates a new fraction for that
 * component so the LHV meets the target field, and writes the composition back to the project
 * substance.
 */
package cyveVia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import rg.corps.Corps;

// Class pour appel driver
public class PiloteAjustePCI extends ExtPilot {
	 /**
	  * isInitialized keeps init from running twice; isBuilt is set only once a process-point is
	  * found, and it gates showing the window.
	  */
	 boolean isInitialized=false;
	 boolean isBuilt=false;
	 String[] composant;
	 String[] nomComposant;
	 String processName="";
	 String expansionName="";
	 String collectorName="";
	 PointThopt inletPoint;
	 Corps comburSubstance;
	 Corps newComburSubstance;
	 /**
	  * The arrays below start sized for one component; init and updateTablet replace them with the
	  * arrays held in the substance's composition vector.
	  */
	 int nbComp = 1;
	 /**
	  * Row index of the component to adjust, -1 until a single table row is clicked; it is kept
	  * across table refreshes.
	  */
	 int lineSelect=-1;
	 String[] nom_gaz_comp = new String[nbComp]; // nom des gaz
	 Double [] fracMol = new Double[nbComp];  // fraction molaire
	 Double [] fracMass = new Double[nbComp];  // fraction massique
	 Double [] molarMass = new Double[nbComp]; // masse molaire	  
     Double LHV;
	 Vector comburComp;
	 /**
	  * Primitive copy of LHV, also used as the "before" value in the interpolation of
	  * bCalculate_actionPerformed.
	  */
	 double lhv;
	 

  public PiloteAjustePCI() {
	  // data_t must exist before setTable_t builds the JTable, because the model reads its length
	  // as the row count; zero rows shows an empty table.
	  data_t = new Object[0][4];
	setTitle("Combustion LHV driver");
	// With a null layout every component is placed by setBounds, which is why addNotify later
	// shifts them by the window insets.
	getContentPane().setLayout(null);
	setSize(671,413);
	setVisible(false);	
	JLabel4.setText("gas LHV");
	getContentPane().add(JLabel4);
	JLabel4.setForeground(java.awt.Color.red);
	JLabel4.setBounds(420,252,156,24);
	LHV_value.setSelectionColor(new Color(204,204,255));
	LHV_value.setSelectedTextColor(java.awt.Color.black);
	LHV_value.setCaretColor(java.awt.Color.black);
	LHV_value.setDisabledTextColor(java.awt.Color.lightGray);
	getContentPane().add(LHV_value);
	LHV_value.setForeground(java.awt.Color.red);
	LHV_value.setBounds(550,252,96,24);
	bCalculate.setText("Modify composition");
	bCalculate.setActionCommand("Calculate ");
	getContentPane().add(bCalculate);
	bCalculate.setBounds(468,96,156,60);
	bUpdateTable.setText("Update the table");
	bUpdateTable.setActionCommand("Update the table");
	getContentPane().add(bUpdateTable);
	bUpdateTable.setBounds(468,20,156,60);
	JLabel2.setText("set LHV");
	getContentPane().add(JLabel2);
	JLabel2.setBounds(420,288,156,24);
	getContentPane().add(setLHV_value);
	setLHV_value.setBounds(550,288,96,24);
	
	setLHV_value.setSelectionColor(new Color(204,204,255));
	setLHV_value.setSelectedTextColor(java.awt.Color.black);
	setLHV_value.setCaretColor(java.awt.Color.black);
	setLHV_value.setDisabledTextColor(new Color(153,153,153));
	// Default target LHV; it is parsed only when the modify button is pressed.
	setLHV_value.setText("44000.");

	SymWindow aSymWindow = new SymWindow(this);
	this.addWindowListener(aSymWindow);
	SymAction lSymAction = new SymAction();
	bCalculate.addActionListener(lSymAction);
	bUpdateTable.addActionListener(lSymAction);

	vBranch = new Vector();
	setTable_t();
	getContentPane().add(scrollpanet);
	scrollpanet.setBounds(0,50,400,300);
	scrollpanet.setBackground(this.getBackground());
	tableViewt.setBounds(0,50,400,290);
	SymMouse aSymMouse = new SymMouse(this);
	// The same listener is attached to the frame, the table and its header, but
	// Projet_mousePressed acts only on presses whose source is the table.
	this.addMouseListener(aSymMouse);
	tableViewt.addMouseListener(aSymMouse);
    JTMt.addMouseListener(aSymMouse);

	super.type="combustion LHV";
  }

	@Override
	  public String getClassDescription() {
	return "driver for setting LHV\n\nauthor : A. Dupont october 2012";
	}

    public void setVisible(boolean b)
    {
        if (b) {
			// Each time the window is shown, including after the single-line warning, it is moved
			// back to 50,50.
			setLocation(50, 50);
		
			}
		super.setVisible(b);
    }

    public void addNotify()
    {
        // Record the size of the window prior to calling parents addNotify.
        Dimension d = getSize();
        // Insets are known only once the native peer exists, so the size recorded before
        // super.addNotify is the intended content size.
        super.addNotify();
        // Runs once; a second addNotify, for example after dispose and re-show, would otherwise
        // shift the components again.
        if (fComponentsAdjusted)
            return;
        // Adjust components according to the insets
        Insets ins = getInsets();
        // Grows the window by its borders, e.g. insets of 30 at the top and 8 on the other sides
        // turn 671x413 into 687x451, so the content area keeps its designed size.
        setSize(ins.left + ins.right + d.width, ins.top + ins.bottom + d.height);
        Component[] components = getContentPane().getComponents();
        for (int i = 0; i < components.length; i++)
        {
            Point p = components[i].getLocation();
            p.translate(ins.left, ins.top);
            components[i].setLocation(p);
        }
        fComponentsAdjusted = true;
    }
    // Used for addNotify check.
    boolean fComponentsAdjusted = false;

	class SymWindow extends java.awt.event.WindowAdapter
	{
		PiloteAjustePCI owner;
		SymWindow(PiloteAjustePCI pci) {owner=pci;}
		public void windowClosing(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			// Only closings of the owning window dispose it.
			if (object == owner)
				owner.PiloteCombustion_WindowClosing(event);
		}
	}

	void PiloteCombustion_WindowClosing(java.awt.event.WindowEvent event)
	{
		this.dispose();
	}

	javax.swing.JLabel JLabel2 = new javax.swing.JLabel();
	javax.swing.JTextField setLHV_value = new javax.swing.JTextField();
    javax.swing.JLabel JLabel4 = new javax.swing.JLabel();
	javax.swing.JTextField LHV_value = new javax.swing.JTextField();
	javax.swing.JButton bCalculate = new javax.swing.JButton();
	javax.swing.JButton bUpdateTable = new javax.swing.JButton();
	
	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if (object == bCalculate)
				bCalculate_actionPerformed(event);
			else if (object == bUpdateTable)
				bUpdateTable_actionPerformed(event);
		}
	}
	
    protected Object[][] data_t; 
    protected Object[] nom_t; 
    protected TableModel dataModelt; 
    protected JScrollPane scrollpanet; 
    protected JTableHeader JTMt; 
	protected JTable tableViewt; 
	Vector vBranch;
	
	 // appelée ds laCstructeur
	private void setTable_t() {
	    // Column order matters: the renderer is fixed to column 3, and data_t rows are filled in
	    // this same order.
	    nom_t  = new Object[4]; // nomd des colonnes
	    nom_t[0] = "Component";
	    nom_t[1] = "molar fraction";
	    nom_t[2] = "mass fraction";
	    nom_t[3] = "selected";

	    // The model keeps no copy of its own and reads the data_t field on each call, so assigning
	    // a new array and revalidating is enough to show new rows.
	    dataModelt = new AbstractTableModel() { 
  		  public int getColumnCount() 
  		    { return nom_t.length; } 
  		  public int getRowCount() 
  		    { return data_t.length; } 
  		  public Object getValueAt(int row, int col) 
  		    { return data_t[row][col]; } 
  		  public String getColumnName(int column) 
  		    { return (String)nom_t[column]; } 
  		  // Cells are read-only; the selection column changes only through Projet_mousePressed.
  		  public boolean isCellEditable(int row, int col) 
  		    { return false; } 
    		public String getType() 
    			{ return "";}
  		  }; 
      tableViewt = new JTable(dataModelt); 
      JTMt = tableViewt.getTableHeader(); 
      
      tableViewt.getColumnModel().getColumn(3).setCellRenderer(new DefaultTableCellRenderer(){
  	  public Component getTableCellRendererComponent(JTable table,
  	      Object value, boolean isSelected, boolean hasFocus, int row, int column)
  	  {
  		  // A fresh checkbox is built for each cell paint, ticked when the value equals Boolean
  		  // true; the strings kept in vBranch play no part here.
  		  Boolean boul=new Boolean(true);
  		  JCheckBox checkBox = new JCheckBox("", boul.equals(value));
  		  return checkBox;
  	  }
  		public String getType() 
		{ return "";}
    	});
      scrollpanet = new JScrollPane(tableViewt); 
      scrollpanet.setPreferredSize(new Dimension(400, 200)); 
	}	

	void bUpdateTable_actionPerformed(java.awt.event.ActionEvent event)
	{
		updateTablet();
	}
    public void updateTablet() {
    	// init runs on first use so that comburSubstance is set before its composition is read
    	// below.
    	if (!isInitialized) {
    		init();
    		}
    	// recup infos ds comburComp
    	
		comburComp = comburSubstance.getGasComposition();			
			// Reads the composition again so the table reflects any change written by the modify
			// button; element 0 is the component count, which sizes every array and table row.
			Object obj = comburComp.elementAt(0); 
			Integer nb_comp= (Integer) obj; 					
			nbComp =nb_comp.intValue(); 	
			// reajuster data_t etc.
			  obj = comburComp.elementAt(1); 
			   nom_gaz_comp = new String[nbComp]; // nom des gaz
			   fracMol = new Double[nbComp];  // fraction molaire
			   fracMass = new Double[nbComp];  // fraction massique
			   molarMass = new Double[nbComp]; // masse molaire					
					nom_gaz_comp =(String[]) obj;
				  obj =comburComp.elementAt(2); 
						fracMol=(Double[]) obj;
					  obj =comburComp.elementAt(3); 
					  fracMass=(Double[]) obj;					  					
					  obj = comburComp.elementAt(4); 
					  molarMass=(Double[]) obj;
					  
					  obj = comburComp.elementAt(5); 
					  
					  LHV =(Double) obj;
			lhv = LHV.doubleValue();
						
					// relecture
		        	// lire LHV de comburSubstance pr affichage ds champ
			          LHV_value.setText(Util.aff_d( lhv,2));
		          
		        	// puis la transcrire ds la table 
		         // Lectures des composants de l'objet gazcomb 
		        	vBranch = new Vector();
		            // Rebuilds both views of the rows: data_t holds Boolean ticks for display,
		            // while vBranch keeps each row's array with the tick as a string, which the
		            // mouse handler toggles.
		            data_t = new Object[nbComp][4]; 	  
		        	for (int i = 0; i < nbComp; i++) { 		           
		               
		               Object [] br=new Object[4];
		               br[0] = nom_gaz_comp[i]; 
					   br[1] = fracMol[i];		
					   br[2] = fracMass[i];				   
					   br[3] = Util.aff_b(false);
					   data_t[i][0]=br[0]; 
					   data_t[i][1]=br[1]; 	
					   data_t[i][2]=br[2]; 	 
					   data_t[i][3]=bool((String)br[3]); 					   
					   vBranch.addElement(br); 
		        	
		        	}
		        	// Restores the tick on the previously chosen row, since every row was just
		        	// reset to false.
		        	if( lineSelect!=-1) {
		        		data_t[lineSelect][3]=bool("true");
		        		
		        	}	
		        	tableViewt.revalidate(); 
		        	this.repaint(); 
	     
	}
    /**
     * Only the exact string "true" gives true; any other text, including "True", gives false.
     */
    private Boolean bool (String s) {
    	if( s.equals("true")) {
    		return new Boolean(true);
    	}
    	else { return new Boolean(false);}
    	
    }
    public void init() {	
    	// Set first so a later button press does not repeat the lookup, even when no process-point
    	// is found.
    	isInitialized =true;
      proj = this.getProjet();
      setupProject();
      String[] listComp = proj.getEditorComponentList();
      composant = new String[listComp.length];
      nomComposant = new String[listComp.length];
      processName="";
      // Takes the first ProcessPoint in list order; the break means later ones are ignored.
      for (int i = 0; i < listComp.length; i++) {
        composant[i] = Util.extr_value(listComp[i], "type");
        nomComposant[i] = Util.extr_value(listComp[i], "name");
        	if (composant[i].equals("ProcessPoint")) {
		  	 processName=nomComposant[i];
			break;
			}
		}
		    
		// Without a process-point no substance is loaded and isBuilt stays false, so the window is
		// not shown.
		if (processName.equals("")) {
			String msg="The project and diagram should be comprised of a process-point\nwith as substance the gas whose LHV is to be modified\nRestart Thermoptim and open appropriate project and diagram files";
			JOptionPane.showMessageDialog(this,msg);
			}
		else {
	               // renseignement sur le process
	        String args[] = new String[2];
	        args[0] = "process";
	        args[1] =processName;
		    System.out.println("processName "+processName);
			// Element 1 of the process properties is read as the name of its upstream point, whose
			// substance is the gas edited here.
			Vector vProp = proj.getProperties(args);
			  String amont=(String)vProp.elementAt(1);
		    inletPoint = new PointThopt(proj,amont);
		    if (!processName.equals("")) {
				isBuilt=true;
				}
		    comburSubstance = inletPoint.lecorps;
			comburComp = comburSubstance.getGasComposition();
			Object obj = comburComp.elementAt(0); 
			Integer nb_comp= (Integer) obj; 					
			nbComp =nb_comp.intValue(); 	
			// reajuster data_t etc.
			nom_gaz_comp = new String[nbComp]; // nom des gaz
			// These new arrays are replaced just below by the arrays taken from the composition
			// vector.
			fracMol = new Double[nbComp];  // fraction molaire
			fracMass = new Double[nbComp];  // fraction massique
			molarMass = new Double[nbComp]; // masse molaire					
		    obj = comburComp.elementAt(1); 
					nom_gaz_comp =(String[]) obj;
				  obj =comburComp.elementAt(2); 
						fracMol=(Double[]) obj;
					  obj =comburComp.elementAt(3); 
					  fracMass=(Double[]) obj;					  					
					  obj = comburComp.elementAt(4); 
					  molarMass=(Double[]) obj;
					  obj = comburComp.elementAt(5); 
					  LHV =(Double) obj;					  
			lhv = LHV.doubleValue();
		       // lire LHV de comburSubstance pr affichage ds champ
			LHV_value.setText(Util.aff_d( lhv,2));
			
		}
		
		if (isBuilt) {
			setVisible(true);
			}
	
	}
        void setupProject() { //pr initaliser les variable associées à un projet
        }
		void bCalculate_actionPerformed(java.awt.event.ActionEvent event)
		{
			// modfier composition a LHV imposée
			if ( !isInitialized) { 
				init();
				}
			// A row must be chosen first; otherwise nothing is changed and a hint is shown.
			if( lineSelect!=-1) {
			// reposer fraction molaire ds comburComp , enlever le gaz selectionné et le réno.			
			double fractVar= Util.molarComp(comburComp,nom_gaz_comp[lineSelect]);
			double oldLHV= lhv;
			// fractVar is the chosen component's current molar fraction; dividing each fraction by
			// 1 - fractVar and then zeroing the chosen one gives the gas without it, e.g. 0.1 and
			// 0.9 become 0 and 1.
			for (int i = 0; i < nbComp; i++) {
				double f=fracMol[i]/(1.-fractVar);
					fracMol[i]=new Double(f);			
				}	    
			fracMol[lineSelect]=new Double(0.);
		    Vector vComp= new Vector();
		    vComp.addElement(new Integer(nbComp));
		    	vComp.addElement(nom_gaz_comp);
		        vComp.addElement(fracMol);
		        vComp.addElement(fracMol);
		        vComp.addElement(molarMass);			
		    // The composition goes into a separate ideal gas so that its LHV without the chosen
		    // component (lhv0) can be read without touching the project substance.
		    newComburSubstance = Util.createIdealGas("combustible 2");
		    newComburSubstance.updateGasComposition(vComp);
		    Vector newComburComp  = newComburSubstance.getGasComposition();
		    Object obj =newComburComp.elementAt(5); 
		    Double LHV0 =(Double) obj;	
		    double lhv0 = LHV0.doubleValue();
			
			// récup de la cible
			double setLHV = Util.lit_d(setLHV_value.getText());
			// A target above lhv0, the LHV with none of the chosen component, is rejected; the
			// table is reloaded and nothing is changed.
			if( lhv0<setLHV) {
				String msg = "Watch out:\nThe maximum LHV value with this fuel composition is "+lhv0;
				JOptionPane.showMessageDialog(this,msg);
				updateTablet();
				return;
				}
			// retours au nouveau clone
		    double newFract=fractVar/(lhv0-oldLHV)*(lhv0-setLHV);
			// With none of the selected gas yet, the line runs to the inert gas alone, whose LHV is 0.
			if (fractVar==0.) newFract=(lhv0-setLHV)/lhv0;
			// Scales the other fractions, which sum to one here, by 1 - newFract, so the total
			// stays one once the chosen one is added; in the example 1 becomes 0.945.
			for (int i = 0; i < nbComp; i++) {
				double f=fracMol[i]*(1.-newFract);
				fracMol[i]=new Double(f);			
				}	    
			fracMol[lineSelect]=new Double(newFract);
			vComp= new Vector();
			vComp.addElement(new Integer(nbComp));
		  	vComp.addElement(nom_gaz_comp);
		  	vComp.addElement(fracMol);
		  	vComp.addElement(fracMol);
		  	vComp.addElement(molarMass);
		  	newComburSubstance.updateGasComposition(vComp);
			// imposer ds projet
		   comburSubstance.updateGasComposition(vComp);
		   // lhv now holds the LHV reached, which becomes oldLHV on the next press.
		   lhv = ((Double) newComburSubstance.getGasComposition().elementAt(5)).doubleValue();
		   
			} // if Line Select
			else {
				String msg= "Click one of the lines corresponding to inert gases in order to check it";
				JOptionPane.showMessageDialog(this,msg);
			}
		}

		class SymMouse extends java.awt.event.MouseAdapter
			{
				PiloteAjustePCI owner;
				SymMouse(PiloteAjustePCI pci) {owner=pci;}
			public void mousePressed(java.awt.event.MouseEvent event)
			{
				owner.Projet_mousePressed( event);
			 }
		}

		void Projet_mousePressed(java.awt.event.MouseEvent event)
			{
				Object object = event.getSource();
				Object[] branch ;
				int nb_click=event.getClickCount();
				if (((nb_click>=1))
				   && ((object==tableViewt))
				   ){
					boolean plot ;
					int nb_select=tableViewt.getSelectedRowCount();
					if (nb_select==1) {
					   int line = tableViewt.getSelectedRow();
					   // vBranch rows are in table order, so the selected table row indexes its
					   // stored array.
					   branch =(Object []) vBranch.elementAt(line);
					   String br=(String) branch[3];
						plot = Util.lit_b(br);
					   // Toggles the stored string, but the displayed tick below is always set on
					   // the clicked row, so clicking the same row again keeps it chosen.
					   if (plot==true){
						  branch[3]="false";
							}
					   else
						{branch[3]="true"; }
						vBranch.setElementAt(branch,line);
					   // rafraichissement du tableau
					   for (int i = 0; i < nbComp; i++) { 
						  data_t[i][3]=bool("false"); 
							}
						data_t[line][3]=bool("true"); 
						lineSelect =line;// pour savoir que selectionné 
	
						tableViewt.revalidate(); 
						this.repaint(); 
						}
				else
					{
					   // With zero or several rows selected, lineSelect keeps its previous value.
					   String msg="Select a single line";
					   JOptionPane.showMessageDialog(this,msg);
					   setVisible(true);
					}
		   }
		} 
	
}
