package fendato.uql.jdbc.gui;

import fendato.uql.VariableTable;
import fendato.uql.XDataService;
import fendato.uql.XFactory;
import fendato.uql.XLog;
import fendato.uql.XNode;
import fendato.uql.XQuery;
import fendato.uql.XRepository;
import fendato.uql.builder.VariableEntry;
import fendato.uql.erm.XRelationship;
import fendato.uql.jdbc.JDBCDataSource;
import fendato.uql.jdbc.SQLDefinition;
import fendato.uql.jdbc.SQLTypes;
import fendato.uql.jdbc.SelectTable;
import fendato.uql.jdbc.UniformSQL;
import fendato.uql.jdbc.XBinaryCondition;
import fendato.uql.jdbc.XExpression;
import fendato.uql.jdbc.XFilterNode;
import fendato.uql.jdbc.XJoin;
import fendato.uql.path.XSelection;
import fendato.uql.schema.UserVariable;
import fendato.uql.schema.XTypeNode;
import fendato.uql.util.rgraph.Relation;
import fendato.uql.util.rgraph.TableGraph;
import fendato.uql.util.rgraph.TableList;
import fendato.uql.util.rgraph.TableNode;
import fendato.util.Catalog;
import fendato.util.internal.Common2D;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * JDBCTableGraph is a linked model to edit the SQL table link in a graph.
 *
 */
class JDBCTableGraph extends JScrollPane implements SQLPropertyPane {
	/**
	 * Create a JDBC table graph.
	 */
	public JDBCTableGraph() {
		setViewportView(linkPane);
	}

	/**
	 * Set the SQL definition to edit.
	 */
	public void setSQL(SQLDefinition sql) {
		linkPane.setSQL(sql);
	}

	/**
	 * Get the SQL definition.
	 */
	public SQLDefinition getSQL() {
		return linkPane.getSQL();
	}

	/**
	 * Set the query.
	 */
	public void setQuery(XQuery query) {
		linkPane.setQuery(query);
	}

	/**
	 * Get the query.
	 */
	public XQuery getQuery() {
		return linkPane.getQuery();
	}

	/**
	 * Set the session.
	 */
	public void setSession(Object info) {
		linkPane.setSession(info);
	}

	/**
	 * Get the session.
	 */
	public Object getSession() {
		return linkPane.getSession();
	}

	/**
	 * Populate the graph from the SQL definition.
	 */
	public void populate() {
		linkPane.populate();
		updateUI();
	}

	/**
	 * Update query object contents.
	 * @return <tt>false</tt> if the contents cannot be updated.
	 */
	public boolean update() {
		return linkPane.update();
	}

	/**
	 * Content has changed marker.
	 */
	public void setValueChanged(boolean b) {
		linkPane.setValueChanged(b);
	}

	/**
	 * Check if content has been changed.
	 */
	public boolean isValueChanged() {
		return linkPane.isValueChanged();
	}

	/**
	 * Return true if this tab should be enabled.
	 */
	public boolean isTabEnabled() {
		return true;
	}

	/**
	 * Set if update should automatically create a join between same
	 * named table columns.
	 * @param autoCreate if <tt>true</tt> automatically create joins
	 * between same name columns.
	 */
	public void setAutoCreate(boolean autoCreate) {
		linkPane.setAutoCreate(autoCreate);
	}

	/**
	 * Graph pane that maintains the XQuery and performs all operations on it.
	 */
	static class LinkGraph extends TableGraph {
		/**
		 * Construct a graph pane.
		 */
		LinkGraph(JDBCTableGraph pane) {
			super();

			newTables = new Vector();
			oldTables = new Vector();
			tablemap = new Hashtable();
			autoCreate = false;
			uniformmap = new Hashtable();
			names = new Vector();
			aliases = new Vector();
			oldAliases = new Vector();
		}

		/**
		 * Build the table nodes and their relations from the SQL tables
		 * and joins.
		 */
		private void setTables() {
			// Without metadata there are no table nodes to build, so the graph keeps its previous
			// contents, and update leaves the SQL as it is until a pass builds them all.
			built = false;

			if(root == null)
				return;

			XNode[] trs = new XNode[sql.getTableCount()];
			Vector current = new Vector();
			Hashtable tnames = new Hashtable();
			String catalogSep = (String) root.getAttribute("catalogSep");

			names.clear();
			aliases.clear();
			oldAliases.clear();

			// The names, aliases and oldAliases vectors are filled in the same order, so index i
			// refers to the same table in all three. removeTable and renameTable rely on this
			// alignment.
			for(int i = 0; i < sql.getTableCount(); i++) {
				String alias = sql.getTableAlias(i);
				Object table = sql.getTableName(alias);
				tnames.put(alias, table);
				names.addElement(table);
				aliases.addElement(alias);
				oldAliases.addElement(alias);

				// A subquery table has no database name, so its node is looked up by its alias
				// instead.
				if(table instanceof UniformSQL)
					trs[i] = SQLTypes.getQualifiedTableNode(alias, catalogSep, xds);
				else
					trs[i] = SQLTypes.getQualifiedTableNode(table.toString(),
						catalogSep, xds);

				current.addElement(alias);

				// An alias counts as new only if the previous pass did not see it.
				// createTableNodes uses these aliases to decide whether to run auto-joining.
				if(!oldTables.contains(alias))
					newTables.addElement(alias);
			}

			// oldTables is replaced only after the loop, because the new-table check above has to
			// compare against the previous pass.
			oldTables = current;

			try {
				TableNode[] nodes = createTableNodes(trs);
				Hashtable ntables = new Hashtable();

				for(int i = 0; i < nodes.length; i++)
					ntables.put(nodes[i].getAlias(), nodes[i]);

				setTables(nodes);

				XJoin[] joins = sql.getJoins();

				if(joins != null) {
					for(int i = 0; i < joins.length; i++) {
						String table1 = joins[i].getTable1();
						String table2 = joins[i].getTable2();
						String col1 = joins[i].getColumn1();
						String col2 = joins[i].getColumn2();

						// A join whose column is blank on either side is never drawn.
						if(col1.length() > 0 && col2.length() > 0) {
							// A blank table name is resolved by column. For a same-named column
							// pair such as id = id, the other side's table is excluded so the join
							// does not point back at the same table.
							if(table1.length() <= 0) {
								table1 = findTableByColumn(col1, ntables,
									col1.equals(col2) ? table2 : "");
							}
							else if(sql.getTableIndex(table1) < 0) {
								// table was replaced, find the new alias of the same table (a name
								// or a subquery)
								Object tname = tablemap.get(table1);

								if(tname != null) {
									for(int j = 0; j < newTables.size(); j++) {
										String nalias = (String) newTables.elementAt(j);

										if(tname.equals(tnames.get(nalias)))
											table1 = nalias;
									}
								}
							}

							if(table2.length() <= 0) {
								table2 = findTableByColumn(col2, ntables,
									col1.equals(col2) ? table1 : "");
							}
							else if(sql.getTableIndex(table2) < 0) {
								// table was replaced, find the new alias of the same table (a name
								// or a subquery)
								Object tname = tablemap.get(table2);

								if(tname != null) {
									for(int j = 0; j < newTables.size(); j++) {
										String nalias = (String) newTables.elementAt(j);

										if(tname.equals(tnames.get(nalias)))
											table2 = nalias;
									}
								}
							}

							TableNode node1 = (TableNode) ntables.get(table1);
							TableNode node2 = (TableNode) ntables.get(table2);

							// If either side cannot be resolved, the join is dropped from the
							// graph, and the next update will not write it back.
							if(node1 != null && node2 != null) {
								node1.addRelation(col1, new Relation(node2, col2,
									((XBinaryCondition) joins[i]).getOp()));
							}
						}
					}
				}

				built = true;
			}
			catch(Exception ex) {
				XLog.print(ex);
			}

			// newTables must stay filled until createTableNodes has run, then it is emptied.
			// tablemap becomes this pass's alias-to-table map for remapping on the next pass.
			newTables.removeAllElements();
			tablemap = tnames;
			setOracle(xds.checkDatabaseType(JDBCDataSource.ORACLE));
		}

		/**
		 * Set the repository, session and data source.
		 */
		public void setSession(XRepository repository, Object session,
							   JDBCDataSource xds) {
			this.repository = repository;
			this.session = session;
			this.xds = xds;

			JDBCUtil.clearTableMeta();
		}

		/**
		 * Set the SQL definition to edit.
		 */
		public void setSQL(SQLDefinition sql) {
			// Any definition that is not a UniformSQL is replaced by an empty one, so edits never
			// reach the object passed in.
			if(sql instanceof UniformSQL)
				this.sql = (UniformSQL) sql;
			else
				this.sql = new UniformSQL();

			// The current aliases are seeded here so the first setTables pass does not treat
			// existing tables as new and auto-join them.
			oldTables.removeAllElements();

			for(int i = 0; i < this.sql.getTableCount(); i++)
				oldTables.addElement(this.sql.getTableAlias(i));
		}

		/**
		 * Get the SQL definition.
		 */
		public SQLDefinition getSQL() {
			return sql;
		}

		/**
		 * Set the XQuery to edit.
		 */
		public void setQuery(XQuery query) {
			this.query = query;
			this.xds = (JDBCDataSource) query.getDataSource();

			try {
				this.repository = XFactory.getRepository();
				JDBCUtil.clearTableMeta();
				this.root = repository.getMetaData(session, xds, null);
			}
			catch(Exception ex) {
				// Only the not-connected message leads to a connect attempt. It prompts for
				// parameters if the source defines any, then retries the metadata load.
				if(ex.getMessage() != null &&
				   ex.getMessage().startsWith("Data source not connected: ")) {
					try {
						XDataService xdata = (XDataService) repository;
						UserVariable[] vars = xdata.getConnectionParameters(
							getSession(), ":" + xds.getName());

						if(vars != null && vars.length > 0) {
							VariableTable table = VariableEntry.show(
								Common2D.findFrame(this), vars);

							// If the parameter dialog is cancelled, the method returns and root
							// keeps its previous value.
							if(table == null)
								return;

							xdata.connect(session,
								":" + xds.getName(), table);
						}
						else {
							xdata.connect(session,
								":" + xds.getName(), null);
						}

						this.root = repository.getMetaData(session, xds, null);
					}
					catch(Exception e) {
						XLog.print(e);
					}
				}
				else
					XLog.print(ex);
			}
		}

		/**
		 * Get the XQuery to edit.
		 */
		public XQuery getQuery() {
			return query;
		}

		/**
		 * Set the session.
		 */
		public void setSession(Object session) {
			this.session = session;
		}

		/**
		 * Get the session.
		 */
		public Object getSession() {
			return session;
		}

		/**
		 * Populate the graph from the SQL tables.
		 */
		public void populate() {
			JDBCUtil.fixUniformSQLInfo(sql, repository, session, xds);
			setTables();
		}

		/**
		 * Update the sql tables from the graph pane.
		 */
		public boolean update() {
			if(sql == null)
				return true;

			// a graph not built from the SQL's tables would write back none or stale ones
			if(!built)
				return false;

			Hashtable keys = new Hashtable();
			Hashtable utables = new Hashtable();

			for(int i = 0; i < sql.getTableCount(); i++) {
				String alias = sql.getTableAlias(i);
				Object table = sql.getTableName(alias);
				// keys maps both alias and table to the alias. Entries still present in the graph
				// are removed below, so what remains are the tables that were removed.
				keys.put(alias, alias);
				keys.put(table, alias);

				// Nodes carry only the string form of a subquery. This map lets the UniformSQL
				// object be put back onto the select tables further down.
				if(table instanceof UniformSQL) {
					utables.put(table.toString(), table);
				}
			}

			sql.removeAllTables();
			sql.removeAllJoins();

			TableNode[] nodes = getTables();

			if(nodes == null)
				return false;

			Hashtable ntables = new Hashtable();

			for(int i = 0; i < nodes.length; i++) {
				String alias = nodes[i].getAlias();
				sql.addTable(alias, nodes[i].getName());
				ntables.get(alias);

				ntables.put(nodes[i].getName(), nodes[i]);
				keys.remove(nodes[i].getName());

				if(alias != null) {
					ntables.put(alias, nodes[i]);
					keys.remove(alias);
				}

				for(int j = 0; j < nodes[i].getColumnCount(); j++) {
					String column = nodes[i].getColumn(j);
					Relation[] rels = nodes[i].getRelations(column);

					for(int k = 0; k < rels.length; k++) {
						XJoin join = new XJoin(new XExpression(
							alias + "." + column, XExpression.FIELD),
							new XExpression(rels[k].getTable().getAlias() +
								"." + rels[k].getColumn(), XExpression.FIELD),
							rels[k].getType());
						sql.addJoin(join);
					}
				}
			}

			// no tables? reset query
			if(sql.getTableCount() == 0) {
				sql.setWhere(null);
				sql.setHaving(null);
				sql.removeAllOrderByFields();
				sql.setGroupBy(null);
				sql.removeAllFields();
				sql.getSelection().clear();
				return true;
			}

			// remove fields that no longer exists
			for(int i = 0; i < sql.getSelection().getColumnCount(); i++) {
				String col = sql.getSelection().getColumn(i);

				if(sql.getFieldByPath(col) == null) {
					sql.getSelection().removeColumn(col);
					// Step back one index, since the removal shifted the next column into slot i.
					i--;
				}
			}

			// having conditions
			XFilterNode having = sql.getHaving();

			for(Enumeration e = keys.keys(); e.hasMoreElements();) {
				String alias = e.nextElement().toString();

				if(having != null && JDBCUtil.useTable(having, alias)) {
					JOptionPane.showMessageDialog(this, Catalog.getString(
						"There are HAVING conditions using the removed table.\n" +
						"Please check and update the conditions."));
					// A single warning is shown, however many removed tables the HAVING clause
					// uses.
					break;
				}
			}

			Hashtable map = new Hashtable();

			// Pairs each original alias with the alias now in the same slot, for example "t1" to
			// "orders1" after a rename. Empty original aliases are skipped.
			for(int i = 0; i < oldAliases.size(); i++) {
				String alias = (String) oldAliases.elementAt(i);

				if(alias.length() > 0)
					map.put(alias, aliases.elementAt(i));
			}

			JDBCUtil.replaceTableAlias(sql, map);

			// fixup uniformSql fields
			SelectTable[] stables = sql.getSelectTable();

			for(int i = 0; i < stables.length; i++) {
				SelectTable stable = stables[i];

				if(utables.containsKey(stable.getName()))
					stable.setName(utables.get(stable.getName()));
			}

			// Fields are cleared and rebuilt from the current tables.
			sql.removeAllFields();
			JDBCUtil.fixUniformSQLInfo(sql, repository, session, xds);
			return true;
		}

		/**
		 * Content has changed marker.
		 */
		public void setValueChanged(boolean b) {
			super.setValueChanged(b);

			if(b && sql != null) {
				// The stored SQL text is dropped so it cannot disagree with the edited tables.
				sql.setSQLString(null);
			}

			// Since the old value passed is always false, a call with false fires no event. Only a
			// change to true is reported.
			firePropertyChange("modified", false, b);
			changed = b;
		}

		/**
		 * Check if content has been changed.
		 */
		public boolean isValueChanged() {
			return changed || super.isValueChanged();
		}

		/**
		 * Set if update should automatically create a join between same
		 * named table columns.
		 * @param autoCreate if <tt>true</tt> automatically create joins
		 * between same name columns.
		 */
		public void setAutoCreate(boolean autoCreate) {
			this.autoCreate = autoCreate;
		}

		/**
		 * Create the table nodes with their columns for the SQL tables.
		 */
		TableNode[] createTableNodes(XNode[] trs) throws Exception {
			TableNode[] tables = new TableNode[sql.getTableCount()];
			Hashtable cols = new Hashtable();

			for(int i = 0; i < sql.getTableCount(); i++) {
				String alias = sql.getTableAlias(i);
				Object table = sql.getTableName(alias);
				tables[i] = new TableNode(table.toString());
				tables[i].setAlias(alias);

				tables[i].setUserObject(trs[i]);

				if(table instanceof UniformSQL) {
					UniformSQL usql = (UniformSQL) table;
					JDBCUtil.fixUniformSQLInfo(usql, repository, session, xds);
					XSelection sel = usql.getSelection();

					for(int j = 0; j < sel.getColumnCount(); j++) {
						XTypeNode col = new XTypeNode(sel.getColumn(j));
						String name = col.getName();
						// Subquery columns are keyed without their prefix, for example "t.id"
						// becomes "id". idx > 0 keeps a name that starts with a dot whole.
						int idx = name.indexOf('.');

						if(idx > 0)
							name = name.substring(idx + 1);

						tables[i].addColumn(name, col);
						// cols maps each column name to every table that has it. autoCreateJoins
						// uses it to match columns by name.
						Vector sames = (Vector) cols.get(name);

						if(sames == null) {
							sames = new Vector();
							cols.put(name, sames);
						}

						sames.addElement(tables[i]);
					}
				}
				else {
					XNode cs = JDBCUtil.getTableColumns(trs[i], repository, session, xds);

					for(int j = 0; j < cs.getChildCount(); j++) {
						XTypeNode col = (XTypeNode) cs.getChild(j);
						String name = col.getName();

						tables[i].addColumn(name, col);
						Vector sames = (Vector) cols.get(name);

						if(sames == null) {
							sames = new Vector();
							cols.put(name, sames);
						}

						sames.addElement(tables[i]);
					}
				}
			}

			// Auto-joining runs at most once. It needs at least one new table and at least two
			// tables, and the flag is cleared after use.
			if(autoCreate && newTables.size() > 0 && sql.getTableCount() > 1) {
				autoCreateJoins(cols);
				autoCreate = false;
			}

			return tables;
		}

		/**
		 * Find a table, other than the excluded one, that has the column.
		 */
		private String findTableByColumn(String column, Hashtable ntables,
			String exclude) {
			// Hashtable order is unspecified, so when several tables share the column, any one of
			// them may be returned. "" means no table has it.
			for(Enumeration tables = ntables.keys(); tables.hasMoreElements();) {
				String name = (String) tables.nextElement();
				TableNode table = (TableNode) ntables.get(name);

				if(name.equals(exclude))
					continue;

				if(table.findColumn(column) != -1)
					return name;
			}

			return "";
		}

		/**
		 * Remove a table.
		 */
		protected void removeTable(TableNode table) {
			// Remove from all three parallel vectors at the same index to keep them aligned.
			int index = aliases.indexOf(table.getAlias());

			if(index >= 0) {
				names.remove(index);
				aliases.remove(index);
				oldAliases.remove(index);
			}

			super.removeTable(table);
		}

		/**
		 * Rename a table node.
		 */
		protected void renameTable(TableNode from, TableList to) {
			// The index must be read before the rename changes the alias. oldAliases keeps the
			// prior alias, so update can map it to the new one.
			int index = aliases.indexOf(from.getAlias());
			super.renameTable(from, to);
			aliases.setElementAt(from.getAlias(), index);
		}

		/**
		 * Automatically add joins using same names of columns.
		 */
		private void autoCreateJoins(Hashtable cols) {
			setValueChanged(true);
			String model = null;

			// A data model whose data source matches the query's source supplies the joins.
			// Without one, columns with the same name are joined.
			try {
				String[] models = repository.getDataModelNames();

				for(int i = 0; i < models.length; i++) {
					if(repository.getDataModel(models[i]).getDatasource()
						.equals(query.getDataSource().getName())) {
						model = models[i];
						break;
					}
				}
			}
			catch(Exception ex) {
				XLog.print(ex);
			}

			if(model == null) {
				for(Enumeration keys = cols.keys(); keys.hasMoreElements();) {
					String name = (String) keys.nextElement();
					Vector sames = (Vector) cols.get(name);
					TableNode ondeck = null;

					for(int i = 0; i < sames.size(); i++) {
						TableNode table = (TableNode) sames.elementAt(i);
						String talias = table.getAlias();

						// For each column name, only the first new table found is joined. It joins
						// to every other new table with that column, and to at most one existing
						// table.
						if(newTables.contains(talias)) {
							sames.remove(table);
							boolean touched = false;

							for(int j = 0; j < sames.size(); j++) {
								TableNode table2 =
									(TableNode) sames.elementAt(j);
								String talias2 = table2.getAlias();

								if(!newTables.contains(talias2)) {
									if(touched)
										continue;

									touched = true;
								}

								XJoin join = new XJoin(new XExpression(
										table.getAlias() + "." + name,
										XExpression.FIELD),
									new XExpression(
										table2.getAlias() + "." + name,
										XExpression.FIELD),
									"=");
								sql.addJoin(join);
							}

							break;
						}
					}
				}
			}
			else {
				try {
					Enumeration joins = repository.getDataModel(model).getRelationships();

					while(joins.hasMoreElements()) {
						XRelationship join =
							(XRelationship) joins.nextElement();

						// Only relationships touching a new table are added, so joins between
						// existing tables are not duplicated.
						if(newTables.contains(join.getLeftTable()) ||
							newTables.contains(join.getRightTable())) {
							XJoin xjoin = new XJoin(new XExpression(
								join.getLeftTable() + "." + join.getLeftColumn(),
								XExpression.FIELD),
								new XExpression(join.getRightTable() +
								"." + join.getRightColumn(),
								XExpression.FIELD),
								"=");

							sql.addJoin(xjoin);
						}
					}
				}
				catch(Exception ex) {
					XLog.print(ex);
				}
			}
		}

		XRepository repository; // repository
		XQuery query; // query
		Object session; // session
		JDBCDataSource xds; // datasource
		XNode root; // metadata root
		UniformSQL sql;
		boolean changed;
		boolean built; // the last setTables built the nodes and joins of all the SQL
		Vector newTables;
		Vector oldTables;
		Hashtable tablemap;
		boolean autoCreate;
		Hashtable uniformmap;
		Vector names;
		Vector aliases;
		Vector oldAliases;
	}

	LinkGraph linkPane = new LinkGraph(this);
}
