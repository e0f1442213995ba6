/*
 * Loads processing tools from two extension points, groups them by layer and language, and orders
 * each group so that tools producing an annotation type come before tools that consume it.
 * Construction first creates empty maps for the three layers and for each available language.
 * `initProcessors` then creates the tools, records their input and output annotation types, and
 * adds tools reused by other languages. Finally, for each layer and language, it builds an
 * annotation dependency matrix, sorts it topologically with `TopologicalSearchProcesor`, and maps
 * the annotation order back to tools. The manager also persists tool enablement in the preference
 * store and tracks each tool's init time and heap use, notifying state listeners after each
 * change.
 */
package org.branelia.nlp.core.tools;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryUsage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.preference.IPreferenceStore;
import org.branelia.nlp.core.Activator;
import org.branelia.nlp.core.languages.Language;
import org.branelia.nlp.core.languages.LanguagesManager;
import org.branelia.nlp.core.preferences.BaseListEditor;
import org.branelia.nlp.core.preferences.PreferenceConstants;
import org.branelia.nlp.core.scope.ScopesManager;

public class ProcessingToolsManager {
	
	/**
	 * One edge of the dependency graph, from an input annotation type of a tool to one of its
	 * output types; `createNeighbourhoodMatrix` reads `input` and `output` directly.
	 */
	class AnnotationsDependancy {
		private String input;
		private String output;
		IProcessingTool processor;
		public void setInput(String input) {
			this.input = input;
		}
		public String getInput() {
			return this.input;
		}
		public void setOutput(String outpur) {
			this.output = outpur;
		}
		public String getOutput() {
			return this.output;
		}
		public IProcessingTool getProcessor() {
			return this.processor;
		}
		public void setProcessor(IProcessingTool processor) {
			this.processor = processor;
		}
		
		
	}
	
	/**
	 * The init figures are written by `reportToolInitResourceConsumption`; the heap total and
	 * entry count grow with each processing report and yield the mean per element.
	 */
	class ResourceConsumption {
		long initTime;
		long initHeapMemory;
		long totalHeapMemoryUsed;
		long memoryUsageEntriesNumber;
	}
	
	private static ProcessingToolsManager singletonInstance = null;    
	private final IPreferenceStore store = Activator.getDefault().getPreferenceStore();
    
    private static final String TOOL_EXTENSION_POINT_ATRIBUTE = "class";
    private static final String TOOL_NAME_EXTENSION_POINT_ATRIBUTE = "name";
    private static final String DESCRIPTION_EXTENSION_POINT_ATRIBUTE = "description";
    private static final String LAYER_EXTENSION_POINT_ATRIBUTE = "layer";
    private static final String LANGUAGE_EXTENSION_POINT_ATRIBUTE = "language";
    
    private static final String TOOL_EXTENSION_POINT_ID = "org.branelia.nlp.core.newTool";
    private static final String LOOKUP_TOOL_EXTENSION_POINT_ID = "org.branelia.nlp.core.newLookupTool";
    
    private static final String FILE_EXTENSION_POINT_ATRIBUTE = "file";
    
    public static final String LTL_LAYER_NAME = "Language Tools Layer (LTL)";
    public static final String UTL_LAYER_NAME = "Uniforming Tools Layer (UTL)";
    public static final String ATL_LAYER_NAME = "Analysis Tools Layer (ATL)";    
    
    /**
     * Fetched while the manager is being constructed, so the log handlers are loaded before any
     * tool, and each tool is handed this logger in `setCommonToolsAttributes`.
     */
    private final ProcessingLogger logger = ProcessingLogger.getInstance(); 
    
    private final Set<IToolStateListener> toolStateListeners = new HashSet<IToolStateListener>();
    
    /*
    * The tools list depending on the layer and on the language: layerLanguageToolMap[layerName][language] 
    */
    private static final String[] LAYERS_IDS = {LTL_LAYER_NAME,
                                          UTL_LAYER_NAME,
                                          ATL_LAYER_NAME};    
    /**
     * Keyed by layer name and then by language id string, not by `Language`; it holds every
     * annotation type named by the tools of that group, and its iteration order fixes the matrix
     * indices.
     */
    Map<String,Map<String, Set<String>>> layerLanguageAnnotationsMap = new HashMap<String,Map<String, Set<String>>>();
    /**
     * Unsorted tools per layer and `Language`, in registration order; lists exist only for
     * languages available when the manager was constructed.
     */
    Map<String,Map<Language,List<IProcessingTool>>> layerLanguageToolMap = new HashMap<String,Map<Language,List<IProcessingTool>>>();
    /**
     * Sorted tools per layer and language; an entry is null where the annotation graph of that
     * group has a cycle.
     */
    Map<String,Map<Language,List<IProcessingTool>>> layerLanguageSortedToolMap = new HashMap<String, Map<Language,List<IProcessingTool>>>();

    /**
     * Unions over all layers and languages, filled while the tools are loaded.
     */
    protected Set<String> toolsOutAnnotationTypes = new HashSet<String>();
    protected Set<String> toolsInAnnotationTypes = new HashSet<String>();
    
    /*
     * The memory and time resources consumed by tools
     */
    protected Map<IProcessingTool,ResourceConsumption> toolsResources = new HashMap<IProcessingTool,ResourceConsumption>();
    
    
	/**
	 * `initTools` only looks entries up and never creates them, so every layer map, language list
	 * and annotation set must exist before `initProcessors` runs.
	 */
	private ProcessingToolsManager() {
		for (int i=0;i<LAYERS_IDS.length;i++){
			// Create the map of tools
			layerLanguageToolMap.put(LAYERS_IDS[i],new HashMap<Language,List<IProcessingTool>>());
			layerLanguageSortedToolMap.put(LAYERS_IDS[i],new HashMap<Language, List<IProcessingTool>>());
			layerLanguageAnnotationsMap.put(LAYERS_IDS[i],new HashMap<String, Set<String>>());
			
		}
		// Initialize the lists of tools		 
		List<Language> languages = LanguagesManager.getInstance().getAvailableLanguages();
		for (Language language:languages) {
			Set<String> layers = layerLanguageToolMap.keySet();
			for (String layer:layers) {
				layerLanguageToolMap.get(layer).put(language, new ArrayList<IProcessingTool>());
				layerLanguageAnnotationsMap.get(layer).put(language.getId(), new HashSet<String>());
			}
			
		}		
		// Tools initialization
		this.initProcessors();
		
	}
	
	
	/**
	 * The first call builds everything, including creating and sorting all contributed tools.
	 */
	public static ProcessingToolsManager getInstance() {
		if (singletonInstance == null) {
			singletonInstance = new ProcessingToolsManager();
		}		
		return singletonInstance;
	}
	
	
	/**
	 * Updates the tool's fields with the common attributes
	 * -name, description
	 * -layer, language
	 * @param processor
	 * @param configurationElement
	 */
	private void setCommonToolsAttributes(IProcessingTool processor, IConfigurationElement configurationElement) {
		// Add the logger		
		processor.setLogger(logger);
		// Add the processor name
		String processorName = configurationElement.getAttribute(TOOL_NAME_EXTENSION_POINT_ATRIBUTE);
		processor.setName(processorName);
		// Add the description
		String description = configurationElement.getAttribute(DESCRIPTION_EXTENSION_POINT_ATRIBUTE);
		processor.setDescription(description);
		// Add the layer			
    	String layer = configurationElement.getAttribute(LAYER_EXTENSION_POINT_ATRIBUTE);
    	processor.setLayerName(layer);
		// Add the language
		String processorLanguage = configurationElement.getAttribute(LANGUAGE_EXTENSION_POINT_ATRIBUTE);
		// The language id is resolved through `LanguagesManager`; enablement is then restored from
		// the persisted disabled list by tool name, so the name has to be set before it.
		processor.setLanguage(LanguagesManager.getInstance().getLanguage(processorLanguage));			 		    			
		// Set tool's enablement
		processor.setEnabled(loadToolEnablement(processor.getName()));
	}

    /**
     * Look for specific fields of tools types and set it
     * -file
     * @param processor
     * @param configurationElement
     */
    private void setSpecificToolsAttributes(IProcessingTool processor, IConfigurationElement configurationElement) {
    	// Only lookup tools take the file attribute; for other tools it is ignored.
    	if (processor instanceof IProcessingLookupTool) {
    		String fileName = configurationElement.getAttribute(FILE_EXTENSION_POINT_ATRIBUTE);
    		((IProcessingLookupTool)processor).setFileName(fileName);
    	}
    	
    }
    
	/**
	 * Both extension points must be loaded before sorting, because the queues are built from the
	 * tool lists and annotation sets that loading fills.
	 */
	private void initProcessors() {
		this.initToolProcessors();
		this.initLookupToolProcessors();
		this.putToolsInQueuesLayers();
		System.out.println();
	}
	
    private void initToolProcessors() {
    	this.initProcessorsFromExtensionPoint(TOOL_EXTENSION_POINT_ID);
    }
    
    private void initLookupToolProcessors() {
    	this.initProcessorsFromExtensionPoint(LOOKUP_TOOL_EXTENSION_POINT_ID);
    }

    private void initProcessorsFromExtensionPoint(String extensionPointID){
		IExtensionRegistry extensionRegistry = Platform.getExtensionRegistry();
		IExtensionPoint extensionPoint = extensionRegistry.getExtensionPoint(extensionPointID);
		IExtension[] extensions = extensionPoint.getExtensions();
		this.initTools(extensions);
    }
	
    /**
     * Runs two passes over the extensions. The first creates a tool for each element with a class
     * attribute. The second takes elements without one, finds the tool they name, and adds it to
     * another language's list.
     */
    private void initTools(IExtension[] extensions) {
		for (IExtension extension:extensions) {
    		IConfigurationElement[] configurationElements = extension.getConfigurationElements();    		
    		for (IConfigurationElement configurationElement:configurationElements) {
    			// Elements without a class are left for the second pass below.
    			if (configurationElement.getAttribute(TOOL_EXTENSION_POINT_ATRIBUTE)!=null){
	    			try {	    				
	    					// Create the new instance of the tool
		    				IProcessingTool processor = (IProcessingTool) configurationElement.createExecutableExtension(TOOL_EXTENSION_POINT_ATRIBUTE); 		    				
		    				this.setCommonToolsAttributes(processor, configurationElement);
		    				this.setSpecificToolsAttributes(processor, configurationElement);
		    			
		    				// Add the processor to the list of processors
		    				String processorLanguage = configurationElement.getAttribute(LANGUAGE_EXTENSION_POINT_ATRIBUTE);
			    			Language language = LanguagesManager.getInstance().getLanguage(processorLanguage);	    				
		    	    		String layer = configurationElement.getAttribute(LAYER_EXTENSION_POINT_ATRIBUTE);
		    	    		Map<Language, List<IProcessingTool>> layerToolMap = layerLanguageToolMap.get(layer);
			    			List<IProcessingTool> processorsForLanguageList = layerToolMap.get(language);
			    			// The tool is listed before its annotations are read; its own language
			    			// attribute selects the list.
			    			processorsForLanguageList.add(processor);			    			
		    	    		
			    			// Add the annotations input/output
			    			IConfigurationElement annotationsConfigurationElements[] = configurationElement.getChildren();
			    			for (IConfigurationElement annConfigElem:annotationsConfigurationElements) {
			    				IConfigurationElement typeConfigElems[] = annConfigElem.getChildren();
			    				for (IConfigurationElement typeConfigElem:typeConfigElems) {
			    					// Children of an `input` or `output` element name a type,
			    					// optionally with feature children. An input `Token` with
			    					// features `pos` and `lemma` records `Token.pos`,
			    					// `Token.lemma` and also `Token`. The same output records only
			    					// `Token.pos` and `Token.lemma`, because the bare type is
			    					// added for outputs only when no feature exists.
			    					if (typeConfigElem.getAttribute("type")!=null){
			    						boolean annWithoutFeatures = true;		    						
			    						String dependencyName = typeConfigElem.getAttribute("type");
			    						
			    						// Add the annotation type
			    						IConfigurationElement featureConfigElems[] = typeConfigElem.getChildren();
			    						for (IConfigurationElement featureConfigElem:featureConfigElems) {
			    							
			    							String fullDependencyName = dependencyName + "." +featureConfigElem.getAttribute("feature");
			    							if (annConfigElem.getName().equals("input")) {
					    						processor.addInputAnnotationType(fullDependencyName);
					    						this.toolsInAnnotationTypes.add(fullDependencyName);
					    					} else if (annConfigElem.getName().equals("output")) {
					    						processor.addOutputAnnotationType(fullDependencyName);
					    						this.toolsOutAnnotationTypes.add(fullDependencyName);
					    					}
			    							// Looked up by the language id string, which matches
			    							// the keys the constructor created from
			    							// `language.getId()`.
			    							Set<String> annSet = this.layerLanguageAnnotationsMap.get(layer).get(processorLanguage);
		    								annSet.add(fullDependencyName);	
			    							annWithoutFeatures = false; // tiene features
				    						
			    						}		    						
			    						
			    						Set<String> annSet = this.layerLanguageAnnotationsMap.get(layer).get(processorLanguage);			    						
			    						// If it has not features			    						
			    						if (annConfigElem.getName().equals("input")) {
				    								processor.addInputAnnotationType(dependencyName);
				    								this.toolsInAnnotationTypes.add(dependencyName);
				    								annSet.add(dependencyName);				    							
			    						} else if (annConfigElem.getName().equals("output") 
			    								&& annWithoutFeatures ) {
			    								processor.addOutputAnnotationType(dependencyName);
			    								this.toolsOutAnnotationTypes.add(dependencyName);
			    								annSet.add(dependencyName);				    							
			    						}			    						
			    						
				    					
			    					}
			    				}
			    				// A `scopes` element is handled separately: each child's `id` is
			    				// resolved through `ScopesManager` and added to the tool.
			    				if (annConfigElem.getName().equals("scopes")) {			    					
			    					IConfigurationElement scopeConfigElems[] = annConfigElem.getChildren();
			    					for (IConfigurationElement scopeConfigElem:scopeConfigElems) {
			    						String scopeId = scopeConfigElem.getAttribute("id");
			    						// Add to the processor the scope markup
			    						processor.addScope(ScopesManager.getInstance().getScope(scopeId));			    							    						
			    					}
			    				}
			    			}
		    				
		    				
		    				
	    			    
			    			
	    			} catch (CoreException e) {
	    				// An element whose class cannot be created is logged through the plugin
	    				// log and skipped; the remaining elements are still processed.
	    				Activator.log(e.getStatus());
	    			}
    			} 
    		}
        }
		
		// Looks for tools that are repeated for some languages
		for (IExtension extension:extensions) {
    		IConfigurationElement[] configurationElements = extension.getConfigurationElements();    		
    		for (IConfigurationElement configurationElement:configurationElements) {
    			if (configurationElement.getAttribute(TOOL_EXTENSION_POINT_ATRIBUTE)==null) {
    				String processorName = configurationElement.getAttribute(TOOL_NAME_EXTENSION_POINT_ATRIBUTE);
    				// Searches every layer and language, so a reference can name a tool created
    				// earlier from either extension point; a name with no match is ignored.
    				IProcessingTool refTool = this.findTool(processorName);
	    				if (refTool!=null){
	    				String processorLanguage = configurationElement.getAttribute(LANGUAGE_EXTENSION_POINT_ATRIBUTE);
		    				Language language = LanguagesManager.getInstance().getLanguage(processorLanguage);	    				
			    			// The referenced tool's own layer is used, not any layer attribute of
			    			// the referencing element.
			    			Map<Language, List<IProcessingTool>> map = this.layerLanguageToolMap.get(refTool.getLayerName());
			    			List<IProcessingTool> list = map.get(language);
			    			list.add(refTool);					    			
			    			// Its annotations join the other language's graph, or the tool is never queued there.
			    			Set<String> annSet = this.layerLanguageAnnotationsMap.get(refTool.getLayerName()).get(processorLanguage);
			    			annSet.addAll(refTool.getInputAnnotationsTypes());
			    			annSet.addAll(refTool.getOutputAnnotationsTypes());
		    			}
	    			} 
	    		}
			}
    		      
    		
	}

	/**
	 * Returns the first tool with that name in `HashMap` iteration order, or null for a null or
	 * unknown name.
	 */
	private IProcessingTool findTool(String processorName) {
		if (processorName != null) {
			for (Map<Language, List<IProcessingTool>> languageProcessorMap:this.layerLanguageToolMap.values()){
				for (List<IProcessingTool> processorList:languageProcessorMap.values()){
					for (IProcessingTool processingTool:processorList){
						if (processingTool.getName().equals(processorName)) return processingTool;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Put the tool in the queue according to the dependencies among the input and output annotations 
	 */
	private void putToolsInQueuesLayers() {
		// Sorts each layer and language group independently, so dependencies across layers or
		// languages are not considered.
		for (String layer:this.layerLanguageToolMap.keySet()){
			for (Language language:this.layerLanguageToolMap.get(layer).keySet()){
				List<IProcessingTool> processors = this.layerLanguageToolMap.get(layer).get(language);
				// Create the list of dependencies (there is one dependency for each input-output annotation of the processor)
				List<AnnotationsDependancy> annotationsDependenciesList = new ArrayList<AnnotationsDependancy>();
				// A tool gets one edge per input and output pair; inputs {A} and outputs {B, C}
				// give A→B and A→C, while a tool lacking inputs or outputs adds no edge.
				for (IProcessingTool processor:processors){
					// Each input annotation produces a dependency
					for (String inputAnn:processor.getInputAnnotationsTypes()){
						// Each output annotation produces a dependency
						for (String outputAnn:processor.getOutputAnnotationsTypes()){
							AnnotationsDependancy annDep = new AnnotationsDependancy();
							annDep.setInput(inputAnn);
							annDep.setOutput(outputAnn);
							annDep.setProcessor(processor);
							annotationsDependenciesList.add(annDep);
						}
					}
				}
				
				// Create the neighborhood matrix of annotations
				Set<String> annotationsSet = this.layerLanguageAnnotationsMap.get(layer).get(language.getId());
				// Rows and columns are positions in the annotation set's iteration order.
				Integer[][] neighbourhoodMatrix = createNeighbourhoodMatrix(annotationsDependenciesList, annotationsSet);
				
				// Get the sorted list of tools indexes (indicating its arc intervention)
				List<Integer> sortedToolsIndexesList = TopologicalSearchProcesor.search(neighbourhoodMatrix);
				if (sortedToolsIndexesList == null){
					this.layerLanguageSortedToolMap.get(layer).put(language, null);
					Activator.log(new Status(Status.ERROR, Activator.PLUGIN_ID, "The tools for language "+language+" could not be put in the queue as there was a cycle found beetwen the annotations."));					
				} else {
					// Recreate the list of tools according to the topological search					
					List<IProcessingTool> sortedTools = this.sortTools(sortedToolsIndexesList,processors,annotationsSet);					
					this.layerLanguageSortedToolMap.get(layer).put(language, sortedTools);					
				}				
			}
		}
	}
	
	/**
	 * Walks the set to the given position, which matches `getMatrixIndex` only because the set is
	 * not changed between building the matrix and sorting. An index beyond the size gives null.
	 */
	String getAnnotationFromSet(int index, Set<String> annotationsSet){
		// Checking 
		if (index>=annotationsSet.size()) return null;
		int counter = 0;
		for (String annotation:annotationsSet){
			if (index==counter++) return annotation;
		}
		return null;
	}
	
	/**
	 * For each position in the annotationsIndexes list, it will find in the annotationsSet the annotation which such index is.
	 * The processors must be in the same order than the annotations
	 * @param annotationsIndexes
	 * @param annotationsSet
	 * @return
	 */
	List<IProcessingTool> sortTools(List<Integer> annotationsIndexes, List<IProcessingTool> processors, Set<String> annotationsSet) {
		List<IProcessingTool> sortedProcessors = new ArrayList<IProcessingTool>();
		// Sort tools according to the annotation order, adding its outputs to the list of sorted tools
		for (Integer index:annotationsIndexes){
			// Get the annotation
			String currentAnnotation = this.getAnnotationFromSet(index, annotationsSet);
			// Search the tool which outputs contains it
			for (IProcessingTool processor:processors){
				if ((processor.getOutputAnnotationsTypes().contains(currentAnnotation)) && 
					(!sortedProcessors.contains(processor))){
					sortedProcessors.add(processor);
				}
			}			
		}
		return sortedProcessors;
	}
	
	/**
	 * Cells without an edge stay null rather than 0; each edge sets a 1, and repeated edges simply
	 * set it again.
	 */
	Integer[][] createNeighbourhoodMatrix (List<AnnotationsDependancy> annotationsDependenciesList, Set<String> annotationsSet){
		// Create the empty matrix
		Integer[][] matrix = new Integer[annotationsSet.size()][annotationsSet.size()];		
		// Fill the matrix
		for (AnnotationsDependancy annDep:annotationsDependenciesList){
			// To the dependency between the input and the output
			int inputIndex = this.getMatrixIndex(annDep.input, annotationsSet);
			// A type missing from the set gives -1, and that edge is dropped.
			int outputIndex = this.getMatrixIndex(annDep.output, annotationsSet);			
			if (inputIndex >=0 && outputIndex >=0) 
				matrix[inputIndex][outputIndex] = 1;
		}		
		return matrix;
	}
	
	/**
	 * Compares ignoring case and returns the position of the first match, or -1 when none matches.
	 */
	int getMatrixIndex (String element, Set<String> annotationsSet){
		int index = 0;
		for (String setElement:annotationsSet) {
			if (setElement.equalsIgnoreCase(element))
				return index;
			index++;
		}
		return -1;
	}
		
	
	/**
	 * Provide the sorted tools by level or processing layer (LTL, UTL, ATL...) and language
	 * @param layer
	 * @param language
	 * @return
	 */
	public List<IProcessingTool> getTools(String layer,Language language) {
		// Returns the dependency-ordered list, which is null when that group had a cycle or the
		// language was not available at construction.
		return this.layerLanguageSortedToolMap.get(layer).get(language);		 
	}
	
	/**
	 * Provides all the tools registered in a layer and language
	 * @param layer
	 * @param language
	 * @return
	 */	
	public List<IProcessingTool> getAvailableTools(String layer,Language language) {
		// Returns the registration-order list, including tools reused from other languages.
		Map<Language, List<IProcessingTool>> map = this.layerLanguageToolMap.get(layer);
		List<IProcessingTool> list = map.get(language);
		return list;		 
	}
	
	public ProcessingLogger getLogger(){
		return logger;
	}	
	
    /**
     * Both getters return the live sets held by the manager.
     */
    public Set<String> getToolsOutAnnotationTypes() {
    	return this.toolsOutAnnotationTypes;
    }

    public Set<String> getToolsInAnnotationTypes() {
    	return this.toolsInAnnotationTypes;
    }

    
    /**
     * The disabled list is read, changed by tool name and written back as a set, so a name appears
     * at most once; listeners are notified after the preference value is stored.
     */
    public void setToolEnabled(IProcessingTool tool, boolean enabled) {
    	tool.setEnabled(enabled);
    	// Persist tool enablement change
        String[] disabledTools = BaseListEditor.parseValueToArray(
                Activator.getDefault().getPreferenceStore().getString(PreferenceConstants.P_TOOLS_DISABLED));
        Set<String> temp = new HashSet<String>();
        temp.addAll(Arrays.asList(disabledTools));
        if (enabled) {
        	temp.remove(tool.getName());
        } else {
        	temp.add(tool.getName());
        }
        store.putValue(PreferenceConstants.P_TOOLS_DISABLED, BaseListEditor.createListFromArray(temp.toArray(new String[temp.size()])));
        
        // Notify of the change
        this.notifyToolStateChange(tool);
    }
    
    /**
     * A tool is enabled unless its exact name appears in the persisted disabled list.
     */
    protected boolean loadToolEnablement(String toolName) {
    	boolean enabled;
    	String[] disabledTools = BaseListEditor.parseValueToArray(
                Activator.getDefault().getPreferenceStore().getString(PreferenceConstants.P_TOOLS_DISABLED));
        Set<String> temp = new HashSet<String>();
        temp.addAll(Arrays.asList(disabledTools));
        if (temp.contains(toolName)) {
        	enabled = false;
        } else {
        	enabled = true;
        }
		return enabled;
	}

    /**
     * Replaces any existing record, so totals from earlier processing reports are dropped.
     */
    public void reportToolInitResourceConsumption (IProcessingTool tool, long initTime, long initHeapMemory) {
    	ResourceConsumption res = new ResourceConsumption();
    	res.initTime = initTime;
    	res.initHeapMemory = initHeapMemory;
    	this.toolsResources.put(tool, res);
    	this.notifyToolStateChange(tool);
    }
    
    /**
     * Null when no record exists; a record created only by processing reports yields 0.
     */
    public Long getToolInitHeapMemoryUsage(IProcessingTool tool) {
    	if (this.toolsResources.containsKey(tool)) 
    		return this.toolsResources.get(tool).initHeapMemory;
    	return null;
    }
    
    public Long getToolInitTime(IProcessingTool tool) {
    	if (this.toolsResources.containsKey(tool))
    		return this.toolsResources.get(tool).initTime;
    	return null;
    }
    
    public void reportProcessingConsumption (IProcessingTool tool, long memoryUsed) {
    	// The heap difference can be negative, so it is clamped to zero. Reports of 300, -50 and
    	// 100 give a total of 400 over 3 entries.
    	if (memoryUsed<0) memoryUsed = 0; 
    	if (!this.toolsResources.containsKey(tool)) 
    		this.toolsResources.put(tool, new ResourceConsumption());
    	ResourceConsumption res = this.toolsResources.get(tool);
    	res.totalHeapMemoryUsed += memoryUsed;
    	res.memoryUsageEntriesNumber++;
    	this.notifyToolStateChange(tool);
    }    
    
    /**
     * Null when there is no record or no entries, which avoids dividing by zero; the example above
     * gives 133.33.
     */
    public Double getMeanMemoryUsagePerElement(IProcessingTool tool) {
    	if (this.toolsResources.containsKey(tool)){
    		if (this.toolsResources.get(tool).memoryUsageEntriesNumber == 0)
    			return null;
    		return (double)this.toolsResources.get(tool).totalHeapMemoryUsed/this.toolsResources.get(tool).memoryUsageEntriesNumber;  
    	}
    	return null;
    }
    
    /**
     * The resource record is removed before `dispose`, so it is gone even if disposal throws;
     * listeners are notified only when disposal succeeds.
     */
    public void disposeTool(IProcessingTool tool){
		this.toolsResources.remove(tool);
		try {
			tool.dispose();
			// Notify to java runtime for removing the cleared tools from the heap memory
			System.runFinalization();
		    // Both calls only request finalization and collection from the JVM.
		    Runtime.getRuntime().gc();
			this.notifyToolStateChange(tool);		    
		} catch (ProcessingException e) {
			e.printStackTrace();
		}    	    	
    }
    
    /**
     * Heap use is sampled before and after `init`, so the difference also counts any other
     * allocation or collection in between, and time is in milliseconds. On success, listeners are
     * notified twice: in the report and again here. On failure, nothing is recorded.
     */
    public void initTool(IProcessingTool tool){
		// Measuring the memory used by the tool libraries initialization
		try {
			MemoryUsage mem1 = ManagementFactory.getMemoryMXBean().getHeapMemoryUsage();
			long time = System.currentTimeMillis();
			tool.init();
			time = System.currentTimeMillis() - time;
			MemoryUsage mem2 = ManagementFactory.getMemoryMXBean().getHeapMemoryUsage();
			this.reportToolInitResourceConsumption(tool, time, (mem2.getUsed()-mem1.getUsed()));										
			this.notifyToolStateChange(tool);		
		} catch (ProcessingException e) {
			Activator.log(new Status(Status.ERROR, Activator.PLUGIN_ID, "The tool " + tool.getName() + " could not be initialised.", e));
		}    	
    }
    
	public void addToolStateChangeListener(IToolStateListener listener){
		this.toolStateListeners.add(listener);
	}
	
	public void removeToolStateChangeListener(IToolStateListener listener){
		this.toolStateListeners.remove(listener);
	}    
    
	/**
	 * Listeners are called in `HashSet` iteration order on the caller's thread.
	 */
	protected void notifyToolStateChange(IProcessingTool tool) {
		for (IToolStateListener listener:this.toolStateListeners){
			listener.notifyToolStateChanged(tool);
		}
	}    
    
}
